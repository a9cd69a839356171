package com.wm.app.tn.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import java.io.IOException;
import java.util.Map;

/**
 * Helpers that build IData documents.
 */
public class IDataUtilExtension {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Reads a JSON object into an IData document, keys in their order. Nested objects become IData,
     * arrays of objects (and empty arrays) IData[], other arrays Object[]; strings, numbers and
     * booleans keep their Java types, a JSON null is a null value.
     *
     * @param bytes the JSON text
     * @return the document
     * @throws IOException when the bytes are no JSON
     */
    public static IData extractDocumentFromJSONBytes(byte[] bytes) throws IOException {
        return toIData(MAPPER.readTree(bytes));
    }

    private static IData toIData(JsonNode node) {
        IData doc = IDataFactory.create();
        IDataCursor cursor = doc.getCursor();
        for (Map.Entry<String, JsonNode> field : node.properties()) {
            cursor.insertAfter(field.getKey(), toValue(field.getValue()));
        }
        cursor.destroy();
        return doc;
    }

    private static Object toValue(JsonNode node) {
        if (node.isObject()) {
            return toIData(node);
        }
        if (node.isArray()) {
            Object[] values = new Object[node.size()];
            boolean allObjects = true;
            for (int i = 0; i < values.length; i++) {
                JsonNode element = node.get(i);
                allObjects &= element.isObject();
                values[i] = toValue(element);
            }
            if (allObjects) {
                IData[] docs = new IData[values.length];
                System.arraycopy(values, 0, docs, 0, values.length);
                return docs;
            }
            return values;
        }
        if (node.isTextual()) {
            return node.textValue();
        }
        if (node.isNumber()) {
            return node.numberValue();
        }
        if (node.isBoolean()) {
            return Boolean.valueOf(node.booleanValue());
        }
        return null;
    }
}
