/*
 * Builds a Gson with the int and long adapters registered for both primitive and boxed types, then
 * reads a small class through it. Empty text and the text null read as zero, numbers read as
 * themselves, and other text fails.
 */
package com.selvivex.ktv.api.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;

/** The number adapters as ServiceLocator registers them on the app's Gson. */
public class Default0AdaptersTest {

    /**
     * One field of each registered type, so each adapter registration is used.
     */
    static class Counts {
        int fans;
        Integer coins;
        long diamonds;
        Long userid;
    }

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
            .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
            .registerTypeAdapter(long.class, new LongDefault0Adapter())
            .registerTypeAdapter(Long.class, new LongDefault0Adapter())
            .create();

    @Test
    public void emptyAndNullTextReadAsZeroAndNumbersAsThemselves() {
        // 12345678901 is above the int maximum of 2147483647, so this checks that the long adapter
        // keeps the full value.
        Counts c = gson.fromJson("{\"fans\":\"\",\"coins\":\"null\",\"diamonds\":\"\",\"userid\":\"12345678901\"}", Counts.class);
        assertEquals(0, c.fans);
        assertEquals(Integer.valueOf(0), c.coins);
        assertEquals(0L, c.diamonds);
        assertEquals(Long.valueOf(12345678901L), c.userid);
        // A plain JSON number still reads as itself.
        assertEquals(7, gson.fromJson("{\"fans\":7}", Counts.class).fans);
    }

    @Test
    public void textThatIsNoNumberIsRejected() {
        // Neither text parses as its field's type: many is not a number, and 1.5 is not a whole
        // long.
        for (String json : new String[]{"{\"fans\":\"many\"}", "{\"diamonds\":\"1.5\"}"}) {
            try {
                gson.fromJson(json, Counts.class);
                fail(json);
            } catch (JsonSyntaxException expected) {
                // the adapters turn a NumberFormatException into Gson's syntax error
            }
        }
    }
}
