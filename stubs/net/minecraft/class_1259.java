// Stand-in for Minecraft's BossBar: name, colour and how full it is.
package net.minecraft;

public abstract class class_1259 {
    protected class_2561 name;
    protected class_1260 color;
    protected float percent = 1.0f;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
        this.color = color;
    }

    public void method_5413(class_2561 name) {
        this.name = name;
        changed();
    }

    public void method_5416(class_1260 color) {
        this.color = color;
        changed();
    }

    public void method_5408(float percent) {
        this.percent = percent;
        changed();
    }

    protected abstract void changed();

    public enum class_1260 {
        field_5782("yellow"), field_5785("green");

        final String id;

        class_1260(String id) {
            this.id = id;
        }
    }

    /** Only PROGRESS; the stand-in does not keep a bar's style. */
    public enum class_1261 {
        field_5795
    }
}
