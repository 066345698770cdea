// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/** RenderPipelines. */
public final class class_10799 {

    /** GUI_TEXTURED. */
    public static final RenderPipeline field_56883 = new RenderPipeline("minecraft:pipeline/gui_textured");

    private class_10799() {}
}
