package org.ObvaTo.obvato.homes;

/**
 * One saved home: where it is, which way the player faced, and the dimension id it lies in. Gson
 * writes and reads these fields in the player files.
 */
public class HomeEntry {
    public String name;
    public double x, y, z;
    public float yaw, pitch;
    public String world;
    public boolean isPublic;

    public HomeEntry(String name, double x, double y, double z, float yaw, float pitch, String world) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.world = world;
    }
}
