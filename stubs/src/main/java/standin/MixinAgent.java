// Stand-in for NeoForge's mixin launcher glue: applies the mixin configs named in neoforge.mods.toml as classes load.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {

    /**
     * Matched against slash-separated class names; JDK, Mixin and ASM classes pass through
     * untouched.
     */
    private static final Pattern SKIPPED =
            Pattern.compile("(java|javax|jdk|sun|com/sun|org/spongepowered|org/objectweb)/.*");

    private static IMixinTransformer transformer;

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        // Side is always CLIENT here, whereas NeoForge sets it from the dist it runs on.
        MixinEnvironment.getDefaultEnvironment().setSide(Side.CLIENT);
        // Without this Mixin stays in PREINIT and silently applies nothing.
        MixinService.phaseConsumer.accept(Phase.DEFAULT);
        transformer = MixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new MixinAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                            byte[] bytes) {
        if (loader == null || name == null || SKIPPED.matcher(name).matches()) {
            return null;
        }
        try {
            String dotted = name.replace('/', '.');
            return transformer.transformClassBytes(dotted, dotted, bytes);
        } catch (Throwable t) {
            // The JVM swallows a transformer's exceptions: show them.
            System.err.println("[MixinAgent] failed to transform " + name);
            t.printStackTrace();
            return null;
        }
    }

    /** The config = "..." values of the [[mixins]] tables of every META-INF/neoforge.mods.toml. */
    static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        // Reads lines instead of TOML: a [[mixins]] header opens a section that any other
        // bracketed line closes, and only the text between a config line's first two quotes is
        // kept.
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                boolean inMixins = false;
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    line = line.trim();
                    if (line.startsWith("[")) {
                        inMixins = line.equals("[[mixins]]");
                    } else if (inMixins && line.startsWith("config") && line.contains("\"")) {
                        int start = line.indexOf('"') + 1;
                        configs.add(line.substring(start, line.indexOf('"', start)));
                    }
                }
            }
        }
        return configs;
    }
}
