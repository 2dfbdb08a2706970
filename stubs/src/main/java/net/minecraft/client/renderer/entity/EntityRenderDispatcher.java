// Stand-in for Minecraft's EntityRenderDispatcher: the renderer for each kind of entity.
package net.minecraft.client.renderer.entity;

import com.github.tartaricacid.touhoulittlemaid.client.renderer.entity.EntityBroomRenderer;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    private final PlayerRenderer playerRenderer = new PlayerRenderer();
    private final EntityBroomRenderer broomRenderer = new EntityBroomRenderer();
    private final EntityRenderer<Entity> plain = new EntityRenderer<>();

    public PlayerRenderer getPlayerRenderer() { return playerRenderer; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer;
        if (entity instanceof EntityBroom) return (EntityRenderer<? super T>) (EntityRenderer<?>) broomRenderer;
        // Other entities get a renderer that draws nothing, where the game keeps one per entity
        // type.
        return plain;
    }

    public <T extends Entity> void render(T entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // No shadow, fire or hitbox is drawn here.
        getRenderer(entity).render(entity, entity.getYRot(), partialTick, pose, buffers, light);
    }
}
