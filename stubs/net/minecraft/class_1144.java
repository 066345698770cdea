// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** SoundManager: imprime cada som tocado e avisa quando o sounds.json não o declara. */
public class class_1144 {

    private static final Map<String, Set<String>> DECLARED = new ConcurrentHashMap<>();

    /** play. */
    public class_1140.class_11518 method_4873(class_1113 sound) {
        class_2960 id = sound.method_4775();
        System.out.printf(java.util.Locale.ROOT, "[som] %s pitch=%.2f volume=%.2f%n",
                id, sound.method_4782(), sound.method_4781());
        if (!declared(id)) {
            System.out.println("[aviso] som não declarado em assets/" + id.method_12836() + "/sounds.json: " + id);
            return class_1140.class_11518.NOT_STARTED;
        }
        return class_1140.class_11518.STARTED;
    }

    private static boolean declared(class_2960 id) {
        return DECLARED.computeIfAbsent(id.method_12836(), class_1144::readSoundsJson).contains(id.method_12832());
    }

    /** Os eventos de {@code assets/<namespace>/sounds.json}, lidos uma vez por namespace. */
    private static Set<String> readSoundsJson(String namespace) {
        try (InputStream in = class_1144.class.getResourceAsStream("/assets/" + namespace + "/sounds.json")) {
            if (in == null) return Set.of();
            JsonObject sounds = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return Set.copyOf(sounds.keySet());
        } catch (Exception e) {
            return Set.of();
        }
    }
}
