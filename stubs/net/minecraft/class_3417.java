// Stand-in for Minecraft's SoundEvents: the four the mod plays, named here by what they are for.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14627 = new class_3414("teleport");
    public static final class_3414 field_14709 = new class_3414("token_success");
    public static final class_3414 field_15008 = new class_3414("token_refused");
    public static final class_3414 field_23116 = new class_3414("warmup_tick");
}
