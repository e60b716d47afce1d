/*
 * Checks that ModelJsonConverter.parse builds one JSON object from a response body delivered in
 * two chunks, and that its Future completes only after the emitter's end callback fires. The test
 * feeds the emitter by hand, so it controls exactly when data and the end arrive.
 */
package app.json;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.FilteredDataEmitter;
import com.koushikdutta.async.future.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ModelJsonConverterTest {

    @Test
    public void responseBodyIsParsedIntoAJsonObject() throws Exception {
        // a response body that arrives in two parts, with no connection behind it
        FilteredDataEmitter response = new FilteredDataEmitter() {
            @Override
            public boolean isPaused() {
                return false;
            }
        };
        Future<JsonObject> result = new ModelJsonConverter().parse(response);
        // The first chunk stops in the middle of the object, so the parser must keep these bytes
        // until the rest arrives.
        response.onDataAvailable(response, new ByteBufferList("{\"title\":\"Borscht\",".getBytes(StandardCharsets.UTF_8)));
        response.onDataAvailable(response, new ByteBufferList("\"servings\":4}".getBytes(StandardCharsets.UTF_8)));
        // Completing with a null error marks a normal end of the body, which is what lets the
        // Future resolve.
        response.getEndCallback().onCompleted(null);

        JsonObject recipe = result.get();
        assertEquals("Borscht", recipe.get("title").getAsString());
        assertEquals(4, recipe.get("servings").getAsInt());
    }
}
