// Stand-in for the host server's service invoker. It serves pub.xml:documentToXMLString (the
// pipeline's "document" as XML text under "xmldata"; "addHeader" "false" leaves out the XML
// declaration); any other service is a ServiceException.
package com.wm.app.b2b.server;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.ValuesEmulator;

public class Service {

    public static IData doInvoke(String ns, String svc, IData pipeline) throws ServiceException {
        if (!"pub.xml".equals(ns) || !"documentToXMLString".equals(svc)) {
            throw new ServiceException("No such service: " + ns + ":" + svc);
        }
        StringBuilder sb = new StringBuilder();
        if (!"false".equals(ValuesEmulator.getString(pipeline, "addHeader"))) {
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        }
        Object document = ValuesEmulator.get(pipeline, "document");
        if (document instanceof IData) {
            writeFields(sb, (IData) document);
        }
        ValuesEmulator.put(pipeline, "xmldata", sb.toString());
        return pipeline;
    }

    // Each pair is an element named by its key; an array repeats the element.
    private static void writeFields(StringBuilder sb, IData data) {
        IDataCursor c = data.getCursor();
        while (c.next()) {
            writeValue(sb, c.getKey(), c.getValue());
        }
        c.destroy();
    }

    private static void writeValue(StringBuilder sb, String name, Object value) {
        if (value instanceof Object[]) {
            for (Object item : (Object[]) value) {
                writeValue(sb, name, item);
            }
        } else if (value == null) {
            sb.append('<').append(name).append("/>");
        } else {
            sb.append('<').append(name).append('>');
            if (value instanceof IData) {
                writeFields(sb, (IData) value);
            } else {
                escape(sb, value.toString());
            }
            sb.append("</").append(name).append('>');
        }
    }

    private static void escape(StringBuilder sb, String text) {
        for (char ch : text.toCharArray()) {
            switch (ch) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                default: sb.append(ch);
            }
        }
    }
}
