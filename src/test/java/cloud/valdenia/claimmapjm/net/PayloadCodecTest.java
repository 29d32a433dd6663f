/*
 * Round-trips both network payloads through their stream codecs. It checks that decoding gives
 * back equal values, that no bytes are left over, and that strings over the size limits fail to
 * encode.
 */
package cloud.valdenia.claimmapjm.net;

import static org.junit.jupiter.api.Assertions.*;

import cloud.valdenia.claimmapjm.overlay.ClaimShape;
import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    static <T> T trip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, value);
        T out = codec.decode(buf);
        // Leftover bytes would mean encode and decode disagree on the layout.
        assertEquals(0, buf.readableBytes());
        return out;
    }

    static ClaimShape shape(int k, List<int[]> rings, String text) {
        // Every field comes from k, so shapes built from the same k, rings and text compare equal;
        // ~k and the negative z check that signs survive.
        return new ClaimShape("ns" + k, "path" + k, k, rings, k + .5, -k - .25, text, "s§" + k, ~k, 16.0 * k);
    }

    @Test
    void labelsRoundTrip() {
        List<ClaimShape> in = List.of(
                shape(1, List.of(new int[]{0, 0, 16, 0, 16, 16}, new int[]{-4, -4, 4, -4, 4, 4, -4, 4}), "§aTown"),
                shape(2, List.of(new int[]{Integer.MIN_VALUE, Integer.MAX_VALUE, 1, 2, 3, 4}), "Burg"));
        List<ClaimShape> out = trip(ClaimLabelsPayload.STREAM_CODEC, new ClaimLabelsPayload(in)).shapes();
        assertEquals(in.size(), out.size());
        for (int i = 0; i < in.size(); i++) {
            ClaimShape e = in.get(i), g = out.get(i);
            assertEquals(e.rings().size(), g.rings().size());
            for (int r = 0; r < e.rings().size(); r++) assertArrayEquals(e.rings().get(r), g.rings().get(r));
            // The decoded rings are passed back in so the comparison does not rest on array
            // identity; their contents were checked above.
            assertEquals(shape(i + 1, g.rings(), e.text()), g);
        }
    }

    @Test
    void setNameKeepsNullApartFromEmpty() {
        String[] v = {null, "", "Ville"};
        // All nine null, empty and text pairings must come back equal, so null is encoded apart
        // from an empty string.
        for (String n : v) for (String d : v) {
            SetClaimNamePayload p = new SetClaimNamePayload(n, d);
            assertEquals(p, trip(SetClaimNamePayload.STREAM_CODEC, p));
        }
    }

    @Test
    void overUtfLimitFailsToEncode() {
        // 72 and 40 characters still encode; one more in either throws IllegalStateException.
        String n = "x".repeat(72), d = "y".repeat(40);
        assertEquals(new SetClaimNamePayload(n, d), trip(SetClaimNamePayload.STREAM_CODEC, new SetClaimNamePayload(n, d)));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        assertThrows(IllegalStateException.class, () -> SetClaimNamePayload.STREAM_CODEC.encode(buf, new SetClaimNamePayload(n + "x", d)));
        assertThrows(IllegalStateException.class, () -> SetClaimNamePayload.STREAM_CODEC.encode(buf, new SetClaimNamePayload(n, d + "y")));
        // A 97-character label text is over the labels payload's limit.
        ClaimLabelsPayload big = new ClaimLabelsPayload(List.of(shape(1, List.of(), "t".repeat(97))));
        assertThrows(IllegalStateException.class, () -> ClaimLabelsPayload.STREAM_CODEC.encode(buf, big));
    }
}
