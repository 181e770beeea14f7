package examples;

import org.cytato.portlets.user.td.gwtservice.shared.task.WorkerStateParser;
import org.cytato.portlets.user.td.widgetcommonevent.shared.tr.column.PeriodDataTypeMap;

/**
 * A short example of the tabular-data type libraries (051, 056), which nothing in the program calls: parses a
 * worker state and maps a period name. Run:
 * java -cp 051_shared/target/classes:056_column/target/classes examples.TdTypesExample IN_PROGRESS MONTH
 */
public class TdTypesExample {

	public static void main(String[] args) {
		System.out.println("worker state " + args[0] + " -> " + WorkerStateParser.parse(args[0]));
		System.out.println("period " + args[1] + " -> " + PeriodDataTypeMap.map(args[1]));
	}
}
