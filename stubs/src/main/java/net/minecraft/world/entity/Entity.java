// Stand-in for Minecraft's Entity: position and box, block collision when moving, riding with
// passengers placed from the vehicle's attachment point, synched and persistent data, rotations.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private int id = IDS.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final Level level;
    protected EntityDimensions dimensions = EntityDimensions.fixed(.6F, 1.8F);
    private Vec3 position = Vec3.ZERO;
    private AABB bb;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean hasImpulse;
    public float fallDistance;
    private boolean onGround, removed, shiftKeyDown;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final CompoundTag persistentData = new CompoundTag();
    protected final SynchedEntityData entityData;
    private Component customName;
    protected final RandomSource random = RandomSource.create();

    protected Entity(Level level) {
        this.level = level;
        var builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
        setPos(Vec3.ZERO);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }
    public SynchedEntityData getEntityData() { return entityData; }
    public CompoundTag getPersistentData() { return persistentData; }
    public RandomSource getRandom() { return random; }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public AABB getBoundingBox() { return bb; }
    public void setPos(Vec3 p) { position = p; bb = dimensions.makeBoundingBox(p); }
    public void setPos(double x, double y, double z) { setPos(new Vec3(x, y, z)); }
    public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }
    public float getEyeHeight() { return dimensions.height() * .85F; }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }
    public double distanceToSqr(Entity e) { return position.distanceToSqr(e.position); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /**
     * This is always false here, while Minecraft reads a synched flag.
     */
    public boolean isInvisible() { return false; }
    public boolean isSpectator() { return false; }
    public boolean hasCustomName() { return customName != null; }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() {
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
        stopRiding();
        removed = true;
        level.removeEntity(this);
    }

    /** Moves by the motion, stopped by solid blocks axis by axis (Y first), and updates onGround. */
    public void move(MoverType type, Vec3 motion) {
        double[] d = {motion.x, motion.y, motion.z};
        AABB box = bb;
        List<AABB> solids = new ArrayList<>();
        for (VoxelShape s : level.getBlockCollisions(this, box.minmax(box.move(motion)))) solids.add(s.bounds());
        // The order here is always Y, X, Z with no step-up, while Minecraft does the larger of X
        // and Z first and can step up onto low blocks.
        for (int axis : new int[] {1, 0, 2}) {
            for (AABB s : solids) d[axis] = clipAxis(s, box, axis, d[axis]);
            box = box.move(axis == 0 ? d[0] : 0, axis == 1 ? d[1] : 0, axis == 2 ? d[2] : 0);
        }
        setPos(position.add(d[0], d[1], d[2]));
        onGround = motion.y < 0 && d[1] != motion.y;
        if (d[1] != motion.y) deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
        if (onGround) fallDistance = 0; else if (d[1] < 0) fallDistance -= (float) d[1];
    }
    private static double clipAxis(AABB s, AABB box, int axis, double d) {
        double[] sLo = {s.minX, s.minY, s.minZ}, sHi = {s.maxX, s.maxY, s.maxZ};
        double[] bLo = {box.minX, box.minY, box.minZ}, bHi = {box.maxX, box.maxY, box.maxZ};
        for (int other = 0; other < 3; other++)
            if (other != axis && (sHi[other] <= bLo[other] + 1e-7 || sLo[other] >= bHi[other] - 1e-7)) return d;
        if (d > 0 && sLo[axis] >= bHi[axis] - 1e-7) return Math.min(d, sLo[axis] - bHi[axis]);
        if (d < 0 && sHi[axis] <= bLo[axis] + 1e-7) return Math.max(d, sHi[axis] - bLo[axis]);
        return d;
    }

    /**
     * This only keeps the last rotations, while Minecraft's tick also runs baseTick, which handles
     * fire, fluids, portals and the previous position.
     */
    public void tick() {
        yRotO = yRot;
        xRotO = xRot;
    }
    /** A passenger's tick: its vehicle places it afterwards. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    public boolean startRiding(Entity vehicle, boolean force) {
        // Only riding the same vehicle or itself is refused here, while Minecraft also refuses
        // cycles and, unless force is true, checks canRide and the vehicle's canAddPassenger.
        if (vehicle == this.vehicle || vehicle == this) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }
    public void stopRiding() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }
    public Entity getVehicle() { return vehicle; }
    public Entity getRootVehicle() { return vehicle == null ? this : vehicle.getRootVehicle(); }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public Entity getControllingPassenger() { return null; }
    public void positionRider(Entity passenger) {
        Vec3 seat = position.add(getPassengerAttachmentPoint(passenger, dimensions, 1F));
        passenger.setPos(seat.subtract(passenger.getVehicleAttachmentPoint(this)));
    }
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
        return new Vec3(0, dimensions.height(), 0);
    }
    public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return Vec3.ZERO; }

    public boolean isEffectiveAi() { return !level.isClientSide; }
    public boolean isControlledByLocalInstance() {
        return getControllingPassenger() instanceof Player p ? p.isLocalPlayer() : isEffectiveAi();
    }
}
