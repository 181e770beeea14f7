package org.cytato.portlets.widgets.gdvw.client;

import com.google.gwt.dom.client.Element;
import com.google.gwt.i18n.client.DateTimeFormat;

public class GeoportalDataViewerWidgetConstants {

    /**
     * Formats as day, full month name and four-digit year.
     */
    @SuppressWarnings("deprecation")
	public static final DateTimeFormat DATE_TIME_FORMAT = DateTimeFormat.getFormat("dd MMMM yyyy");
    public static DateTimeFormat DT_FORMAT = DateTimeFormat.getFormat("yyyy-MM-dd");

    /**
     * Writes to the browser console, so this only runs in client-side code.
     */
    public static native void printJs(String message) /*-{
        console.log(message);
    }-*/;

    public static native void printJsObj(Object message) /*-{
        console.log(message);
    }-*/;

    /**
     * Returns the browser's JSON serialization of the given JavaScript object.
     */
    public static native String toJsonObj(Object message) /*-{
        return JSON.stringify(message);
    }-*/;

    /**
     * Renders a JSON string as nested span and table HTML, escaping every key and leaf value.
     * Empty input gives an empty string, and malformed JSON makes JSON.parse throw. Single-element
     * arrays are unwrapped, and empty values other than numbers are dropped.
     */
    public static native String jsonToTableHTML(String json) /*-{
        function tableify(json) {
            if(_.isEmpty(json))
                return "";
            function explore(object, tabSpace, path) {
                if (object instanceof Object) {
                    // Arrays handling
                    if(_.isArray(object)) {
                        var theLen = object.length;
                        if(theLen==1) {
                            return explore(object[0],tabSpace, path+'- ');
                        } else {
                            var temp = "";
                            _.each(object, function(val,index){
                                temp += explore(val, tabSpace, path+'['+index+'] ');
                            });
                            return temp;
                        }
                    }

                    // Safe to assume object from this point
                    return _.map(object, function(val,key){
                        if((_.isEmpty(val) && !_.isNumber(val)) || (_.isString(val) && val.length === 0))
                            return '';

                        if(val instanceof Object) {
                            return "<span>"+_.escape(''+key)+"</span>"+"<table style=\"padding-left:2px\"> <tr> <td>"
                                    +tableify(val)+"</td> </tr> </table>";
                        }
                        else {
                            return '<span>'+_.escape(''+key)+'</span><table><tr><td>'+_.escape(''+val)+'</td></tr></table>';
                        }
                    }).join("");
                }
                return _.escape(''+object).replace(',','<br/>');
            }
            return explore(json,'', '');
        }
        return tableify(JSON.parse(json));
    }-*/;

    /* GWT Javascript Native to simulate a click event on the given element */
    public static native void clickElement(Element element) /*-{
        element.click();
    }-*/;

}
