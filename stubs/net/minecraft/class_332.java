// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * DrawContext: pinta numa imagem java.awt, aplicando a pilha de matrizes. O texto
 * é desenhado como um bloco por caractere, e cada texto desenhado fica em {@link #texts}.
 */
public class class_332 {

    private static final Map<class_2960, BufferedImage> TEXTURES = new HashMap<>();

    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    /** Textos desenhados, na ordem. */
    public final List<String> texts = new ArrayList<>();

    public class_332(BufferedImage image) {
        this.graphics = image.createGraphics();
        this.graphics.setComposite(AlphaComposite.SrcOver);
    }

    /** getMatrices. */
    public Matrix3x2fStack method_51448() { return matrices; }

    /** fill. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        prepare(color);
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawTextWithShadow. */
    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        String s = text.getString();
        texts.add(s);
        if ((color >>> 24) == 0) return; // como no jogo: texto com alfa 0 não aparece
        // No shadow is drawn here, unlike the game's drawTextWithShadow, which first paints a
        // darker copy of the text offset by one pixel.
        prepare(color);
        int cx = x;
        for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1)) {
            int cp = s.codePointAt(i);
            if (!Character.isWhitespace(cp)) {
                int top = Character.isLowerCase(cp) ? y + 3 : y + 1;
                graphics.fillRect(cx, top, class_327.CHAR_WIDTH - 1, y + 8 - top);
            }
            cx += class_327.CHAR_WIDTH;
        }
    }

    /** drawCenteredTextWithShadow. */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.method_1727(text.getString()) / 2, y, color);
    }

    /** enableScissor. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        // Each rectangle is pushed as given, while the game intersects a nested scissor with the
        // one already active.
        scissors.push(new Rectangle(x1, y1, x2 - x1, y2 - y1));
    }

    /** disableScissor. */
    public void method_44380() {
        scissors.pop();
    }

    /** drawTexture: PNG do classpath; sem o arquivo, um marcador cinza. */
    public void method_25290(RenderPipeline pipeline, class_2960 sprite, int x, int y, float u, float v,
                             int width, int height, int textureWidth, int textureHeight) {
        BufferedImage texture = TEXTURES.computeIfAbsent(sprite, class_332::loadTexture);
        // A missing file gives a plain grey block in this stub, whereas the game draws its
        // purple-and-black missing texture.
        if (texture == null) {
            method_25294(x, y, x + width, y + height, 0xFF808080);
            return;
        }
        prepare(0xFFFFFFFF);
        float sx = texture.getWidth() / (float) textureWidth;
        float sy = texture.getHeight() / (float) textureHeight;
        graphics.drawImage(texture, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                (int) ((u + width) * sx), (int) ((v + height) * sy), null);
    }

    private static BufferedImage loadTexture(class_2960 id) {
        String path = "/assets/" + id.method_12836() + "/" + id.method_12832();
        try (InputStream in = class_332.class.getResourceAsStream(path)) {
            return in == null ? null : ImageIO.read(in);
        } catch (Exception e) {
            return null;
        }
    }

    private void prepare(int color) {
        graphics.setTransform(new AffineTransform());
        graphics.setClip(scissors.peek());
        Matrix3x2f m = matrices;
        graphics.setTransform(new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21));
        graphics.setColor(new Color(color, true));
    }
}
