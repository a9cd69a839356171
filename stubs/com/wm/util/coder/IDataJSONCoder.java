// Stand-in for the host server's document-to-JSON coder, written over Jackson: a document is
// a JSON object of its pairs in order, a nested document an object, an array an array; text,
// numbers, booleans and null as such, a date as its text.
package com.wm.util.coder;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.wm.data.IData;
import com.wm.data.IDataCursor;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public class IDataJSONCoder {

    public enum JSON_ENCODING {
        UTF8(JsonEncoding.UTF8);

        private final JsonEncoding jackson;

        JSON_ENCODING(JsonEncoding jackson) {
            this.jackson = jackson;
        }
    }

    private static final JsonFactory FACTORY = new JsonFactory();

    private JSON_ENCODING encoding = JSON_ENCODING.UTF8;

    public void setEncoding(JSON_ENCODING encoding) {
        this.encoding = encoding;
    }

    public void encode(OutputStream out, IData data) throws IOException, InvalidDatatypeException {
        JsonGenerator gen = FACTORY.createGenerator(out, encoding.jackson);
        gen.disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);
        writeObject(gen, data);
        gen.close();
    }

    private static void writeObject(JsonGenerator gen, IData data) throws IOException, InvalidDatatypeException {
        gen.writeStartObject();
        IDataCursor c = data.getCursor();
        while (c.next()) {
            gen.writeFieldName(c.getKey());
            writeValue(gen, c.getValue());
        }
        c.destroy();
        gen.writeEndObject();
    }

    private static void writeValue(JsonGenerator gen, Object value) throws IOException, InvalidDatatypeException {
        if (value == null) {
            gen.writeNull();
        } else if (value instanceof IData) {
            writeObject(gen, (IData) value);
        } else if (value instanceof Object[]) {
            gen.writeStartArray();
            for (Object item : (Object[]) value) {
                writeValue(gen, item);
            }
            gen.writeEndArray();
        } else if (value instanceof String || value instanceof Date) {
            gen.writeString(value.toString());
        } else if (value instanceof Boolean) {
            gen.writeBoolean((Boolean) value);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            gen.writeNumber(((Number) value).longValue());
        } else if (value instanceof Double || value instanceof Float) {
            gen.writeNumber(((Number) value).doubleValue());
        } else if (value instanceof BigDecimal) {
            gen.writeNumber((BigDecimal) value);
        } else if (value instanceof BigInteger) {
            gen.writeNumber((BigInteger) value);
        } else {
            throw new InvalidDatatypeException(value.getClass().getName());
        }
    }
}
