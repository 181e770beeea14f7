package examples;

import org.cytato.portlets.user.opengcubeapplication.util.Util;

/** Runnable example of 042's query builder, which nothing calls: ARGS[0] secondary type, ARGS[1] application id. */
public class QueryExample {

	public static void main(String[] args) {
		System.out.println(Util.getCytatoGenericQueryString(args.length > 0 ? args[0] : "ApplicationProfile", args.length > 1 ? args[1] : "O'Brien's app"));
	}
}
