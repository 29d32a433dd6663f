// Stand-in for NeoForge's PayloadRegistrar and payload channel: registered codecs carry payloads through real bytes.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /**
     * Static, so every registrar and namespace shares one pair of maps, and putting an id again
     * replaces its earlier registration.
     */
    private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new HashMap<>();
    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();

    private final String namespace;
    private final String version;

    public PayloadRegistrar(String namespace, String version) {
        this.namespace = namespace;
        // The version is stored but never compared here, whereas NeoForge checks it against the
        // other side's when the connection is set up.
        this.version = version;
    }

    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(namespace, version);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Registration<>(version, codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Registration<>(version, codec, handler));
        return this;
    }

    public static Set<ResourceLocation> registered(boolean toClient) {
        return (toClient ? TO_CLIENT : TO_SERVER).keySet();
    }

    /**
     * Encodes the payload with its registered codec, decodes it from the bytes and, where the other side
     * runs on this machine (context not null), hands the copy to that side's handler. Returns the byte count.
     */
    public static int send(boolean toClient, CustomPacketPayload payload, IPayloadContext context) {
        Registration<?> r = (toClient ? TO_CLIENT : TO_SERVER).get(payload.type().id());
        if (r == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        return r.deliver(payload, context);
    }

    private record Registration<T extends CustomPacketPayload>(String version,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        int deliver(CustomPacketPayload payload, IPayloadContext context) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            codec.encode(buf, (T) payload);
            int bytes = buf.readableBytes();
            T copy = codec.decode(buf);
            if (buf.readableBytes() != 0) throw new IllegalStateException(buf.readableBytes() + " bytes left over");
            if (context != null) handler.handle(copy, context);
            return bytes;
        }
    }

    /** A side of the connection: its main thread and the player on the other end. */
    public record Context(Player player, Executor work) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable task) {
            work.execute(task);
        }
    }
}
