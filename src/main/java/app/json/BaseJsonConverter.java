/*
 * Converts an asynchronous byte stream into a Gson JSON tree of a required element type, and
 * writes such a tree back as text. parse first buffers the whole response through
 * ByteBufferListParser, then parseJson decodes the bytes with a chosen charset and parses them.
 * Only arrays or objects that are instances of the constructor's class are accepted. write sends
 * the element's toString form through StringParser, and getType reports that same class.
 */
package app.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.DataSink;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.parser.AsyncParser;
import com.koushikdutta.async.parser.ByteBufferListParser;
import com.koushikdutta.async.parser.StringParser;
import com.koushikdutta.async.stream.ByteBufferListInputStream;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public abstract class BaseJsonConverter<T extends JsonElement> implements AsyncParser<T> {
    /**
     * The class each parsed result must be an instance of; getType also returns it.
     */
    Class<? extends JsonElement> type;
    Charset charset;
    public BaseJsonConverter(Class<? extends T> type) {
        this.type = type;
    }

    @Override
    public String getMime() {
        return "application/json";
    }
    private T parseJson(final String charset, ByteBufferList data) throws UnsupportedEncodingException {
        JsonParser parser = new JsonParser();
        InputStreamReader isr;
        ByteBufferListInputStream wrapper = new ByteBufferListInputStream(data);
        // Charset choice runs in order: the converter's own field first, then the charset the
        // response reported, and the platform default only when both are null.
        if (this.charset != null) {
            isr = new InputStreamReader(wrapper, this.charset);
        }
        else if (charset != null) {
            isr = new InputStreamReader(wrapper, charset);
        }
        else {
            isr = new InputStreamReader(wrapper);
        }

        JsonElement result = parser.parse(new JsonReader(isr));
        // JSON null and primitives are rejected before the type check runs.
        if (result.isJsonNull() || result.isJsonPrimitive())
            throw new JsonParseException("unable to parse json");
        if (!type.isInstance(result))
            throw new ClassCastException(result.getClass().getCanonicalName() + " can not be casted to " + type.getCanonicalName());
        return (T) result;
    }

    @Override
    public Future<T> parse(DataEmitter response) {
        final String charset = response.charset();
        // The charset is captured before buffering, so the conversion lambda needs only the
        // collected bytes; the future completes once the whole body has arrived.
        return new ByteBufferListParser()
                .parse(response)
                .thenConvert(r -> parseJson(charset, r));
    }

    @Override
    public void write(DataSink sink, T value, CompletedCallback completed) {
        new StringParser().write(sink, value.toString(), completed);
    }

    @Override
    public Type getType() {
        return type;
    }
}
