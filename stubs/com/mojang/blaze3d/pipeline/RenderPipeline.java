// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package com.mojang.blaze3d.pipeline;

/** RenderPipeline: só o nome. */
public final class RenderPipeline {

    private final String location;

    public RenderPipeline(String location) { this.location = location; }

    @Override public String toString() { return location; }
}
