// Stand-in do lançador do Minecraft 1.21.10 para rodar o mod fora do jogo; não é código do jogo.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_3300;
import net.minecraft.class_342;
import net.minecraft.class_4013;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;

/**
 * Lançador stand-in: chama os entrypoints de {@code fabric.mod.json}, inicia o servidor do mundo
 * (integrado, ou com {@code --multiplayer} um servidor remoto no mesmo processo), roda a recarga
 * de dados, faz o jogador entrar e lê comandos da entrada padrão, um por linha:
 * {@code key NOME}, {@code tick [N]}, {@code click X Y}, {@code move X Y}, {@code type TEXTO},
 * {@code shot ARQUIVO.png}, {@code reload}, {@code quit}.
 */
public final class Main {

    private static final String PLAYER_NAME = "Player";

    static {
        // O log do jogo vai para a saída padrão, junto com o que o lançador imprime.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        System.setProperty("java.awt.headless", "true");
    }

    private static Main game;

    public final Path gameDir;
    public final boolean multiplayer;
    public final Path worldDir;
    public final class_310 client;
    public final MinecraftServer server;
    public final class_3222 serverPlayer;
    private int mouseX, mouseY;

    private Main(Path gameDir, boolean multiplayer) {
        this.gameDir = gameDir;
        this.multiplayer = multiplayer;
        this.worldDir = multiplayer ? gameDir.resolve("server").resolve("world") : gameDir.resolve("saves").resolve("world");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));
        this.client = new class_310(!multiplayer);
        this.client.field_1724 = new class_746(PLAYER_NAME, uuid);
        this.server = new MinecraftServer(worldDir);
        this.serverPlayer = new class_3222(PLAYER_NAME, uuid);
    }

    public static void main(String[] args) throws IOException {
        // Defaults to a folder named run, while the game's launcher defaults --gameDir to the
        // working directory.
        Path gameDir = Path.of("run");
        boolean multiplayer = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) gameDir = Path.of(args[++i]);
            else if (args[i].equals("--multiplayer")) multiplayer = true;
        }
        Main game = start(gameDir, multiplayer);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank()) continue;
            try {
                game.command(line.trim());
            } catch (RuntimeException e) {
                System.out.println("[erro] " + line.trim() + ": " + e);
            }
        }
        game.stop();
    }

    /** Inicia o jogo na pasta dada: entrypoints, servidor do mundo, recarga de dados e entrada do jogador. */
    public static Main start(Path gameDir, boolean multiplayer) {
        Path dir = gameDir.toAbsolutePath();
        FabricLoader.Holder.instance = () -> dir;
        game = new Main(dir, multiplayer);
        JsonObject entrypoints = readModJson().getAsJsonObject("entrypoints");
        for (Object entrypoint : instantiate(entrypoints, "main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : instantiate(entrypoints, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        System.out.println("[servidor] " + (multiplayer ? "servidor remoto" : "servidor integrado") + " em " + game.worldDir);
        game.reload();
        game.join();
        return game;
    }

    /** Executa um comando da entrada padrão. */
    public void command(String line) {
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "key" -> key(arg);
            case "tick" -> tick(arg.isEmpty() ? 1 : Integer.parseInt(arg));
            case "click" -> click(Integer.parseInt(arg.split("\\s+")[0]), Integer.parseInt(arg.split("\\s+")[1]));
            case "move" -> { mouseX = Integer.parseInt(arg.split("\\s+")[0]); mouseY = Integer.parseInt(arg.split("\\s+")[1]); }
            case "type" -> type(arg);
            case "shot" -> shot(Path.of(arg));
            case "reload" -> reload();
            default -> System.out.println("[erro] comando desconhecido: " + parts[0]);
        }
    }

    /** Uma tecla: para a tela aberta, ou para as teclas registradas quando não há tela. */
    public void key(String name) {
        int code = keyCode(name);
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_25404(new class_11908(code, 0, 0));
        } else {
            for (class_304 binding : KeyBindingHelper.keyBindings()) binding.press(code);
        }
    }

    /** N ticks: tarefas do servidor e do cliente, o tick da tela e END_CLIENT_TICK. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.method_18859();
            client.method_18859();
            if (client.field_1755 != null) client.field_1755.method_25393();
            // Only END_CLIENT_TICK fires; with Fabric API the game also fires START_CLIENT_TICK
            // and the server tick events, and the server ticks on its own thread.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    /** Clique esquerdo na tela aberta. */
    public void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        // Sends only the press with button 0; the game would follow it with a release.
        if (client.field_1755 != null) client.field_1755.method_25402(new class_11909(x, y, 0), false);
    }

    /** Caracteres no campo em foco da tela aberta. */
    public void type(String text) {
        if (client.field_1755 != null && client.field_1755.method_25399() instanceof class_342 field) {
            // Writes the whole text straight into the focused text field, not one character at a
            // time through the screen's character events as in the game; any other focused element
            // gets nothing.
            field.method_1867(text);
        }
    }

    /** Desenha a tela aberta (GUI de 640x360) sobre fundo preto. */
    public class_332 render(BufferedImage image) {
        class_332 context = new class_332(image);
        context.method_25294(0, 0, image.getWidth(), image.getHeight(), 0xFF000000);
        if (client.field_1755 != null) client.field_1755.method_25394(context, mouseX, mouseY, 0f);
        return context;
    }

    /** Grava em PNG a tela aberta. */
    public void shot(Path file) {
        BufferedImage image = new BufferedImage(class_310.GUI_WIDTH, class_310.GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        render(image);
        try {
            ImageIO.write(image, "png", file.toFile());
            System.out.println("[imagem] " + file.toAbsolutePath());
        } catch (IOException e) {
            System.out.println("[erro] imagem " + file + ": " + e.getMessage());
        }
    }

    /** Roda os ouvintes de recarga de SERVER_DATA sobre os dados do mod e os data packs do mundo. */
    public void reload() {
        class_3300 manager = this::findResources;
        // Only listeners that are also synchronous reloaders run, in registration order; the game
        // with Fabric API runs every listener, ordered by declared dependencies, over vanilla data
        // too.
        for (IdentifiableResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14190).listeners()) {
            if (listener instanceof class_4013 reloader) reloader.method_14491(manager);
        }
        System.out.println("[recarga] dados recarregados");
    }

    /** O jogador entra no mundo: JOIN dispara no servidor. */
    public void join() {
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(serverPlayer), Main::sendToClient, server);
        System.out.println("[servidor] " + PLAYER_NAME + " entrou no mundo");
    }

    /** O jogo fecha: CLIENT_STOPPING dispara. */
    public void stop() {
        // Only CLIENT_STOPPING fires; the game with Fabric API also fires DISCONNECT and the
        // server lifecycle events.
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        System.out.println("[jogo] encerrado");
    }

    /** Servidor → cliente: numa conexão remota o payload passa pelo codec registrado. */
    public static void sendToClient(class_8710 payload) {
        class_8710 delivered = game.multiplayer ? overTheWire(PayloadTypeRegistry.playS2C(), payload) : payload;
        ClientPlayNetworking.receive(delivered, () -> game.client);
    }

    /** Cliente → servidor. */
    public static void sendToServer(class_8710 payload) {
        class_8710 delivered = game.multiplayer ? overTheWire(PayloadTypeRegistry.playC2S(), payload) : payload;
        ServerPlayNetworking.receive(delivered, new ServerPlayNetworking.Context() {
            @Override public class_3222 player() { return game.serverPlayer; }
            @Override public MinecraftServer server() { return game.server; }
        });
    }

    @SuppressWarnings("unchecked")
    private static class_8710 overTheWire(PayloadTypeRegistry<class_9129> registry, class_8710 payload) {
        var type = registry.get(payload.method_56479());
        if (type == null) throw new IllegalStateException("payload não registrado: " + payload.method_56479().comp_2242());
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) type.comp_2244();
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }

    private Map<class_2960, class_3298> findResources(String startingPath, Predicate<class_2960> filter) {
        List<Path> dataRoots = new ArrayList<>();
        dataRoots.add(modRoot().resolve("data"));
        Path datapacks = worldDir.resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> packs = Files.list(datapacks)) {
                // Packs follow the mod's data in file-name order, and a later one replaces a
                // resource with the same id; the game orders packs by the world's enabled list and
                // also reads zip packs, which are skipped here.
                packs.sorted().map(p -> p.resolve("data")).forEach(dataRoots::add);
            } catch (IOException e) {
                System.out.println("[erro] datapacks: " + e.getMessage());
            }
        }
        Map<class_2960, class_3298> found = new TreeMap<>();
        for (Path data : dataRoots) {
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespaceDir : namespaces.toList()) {
                    Path base = namespaceDir.resolve(startingPath);
                    if (!Files.isDirectory(base)) continue;
                    String namespace = namespaceDir.getFileName().toString().replace("/", "");
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = namespaceDir.relativize(file).toString().replace('\\', '/');
                            class_2960 id = class_2960.method_60655(namespace, path);
                            if (filter.test(id)) found.put(id, new class_3298(file));
                        }
                    }
                }
            } catch (IOException e) {
                System.out.println("[erro] recursos em " + data + ": " + e.getMessage());
            }
        }
        return found;
    }

    private static Path modRoot() {
        try {
            URI uri = modJsonUrl().toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    return FileSystems.getFileSystem(uri).getPath("/");
                } catch (FileSystemNotFoundException e) {
                    return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
                }
            }
            return Path.of(uri).getParent();
        } catch (Exception e) {
            throw new IllegalStateException("pasta do mod não encontrada", e);
        }
    }

    private static URL modJsonUrl() {
        // Reads only the first fabric.mod.json on the classpath, where Fabric Loader reads one for
        // every mod.
        URL url = Main.class.getResource("/fabric.mod.json");
        if (url == null) throw new IllegalStateException("fabric.mod.json não está no classpath");
        return url;
    }

    private static JsonObject readModJson() {
        try (InputStream in = modJsonUrl().openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("fabric.mod.json ilegível", e);
        }
    }

    private static List<Object> instantiate(JsonObject entrypoints, String kind) {
        List<Object> result = new ArrayList<>();
        if (entrypoints == null || !entrypoints.has(kind)) return result;
        for (JsonElement element : entrypoints.getAsJsonArray(kind)) {
            try {
                // Accepts only plain class-name strings; Fabric Loader also takes objects with an
                // adapter and a value, and method or field references.
                result.add(Class.forName(element.getAsString()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("entrypoint " + kind + " inválido: " + element, e);
            }
        }
        return result;
    }

    private static int keyCode(String name) {
        String key = name.trim().toLowerCase(Locale.ROOT);
        if (key.length() == 1 && key.charAt(0) >= 'a' && key.charAt(0) <= 'z') return GLFW.GLFW_KEY_A + key.charAt(0) - 'a';
        return switch (key) {
            case "escape", "esc" -> GLFW.GLFW_KEY_ESCAPE;
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "space" -> GLFW.GLFW_KEY_SPACE;
            default -> throw new IllegalArgumentException("tecla desconhecida: " + name);
        };
    }
}
