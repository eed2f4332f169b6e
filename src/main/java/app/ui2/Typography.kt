/*
 * Builds thirteen text styles. Six (h1, h3, body1, body2, button, caption) come from the
 * constructor unless their bit in defaults is set. The other seven are always made from fixed
 * values by u1.s_2.a. Every chosen style then passes once more through e0.n0_2.a before it is
 * stored, and equals, hashCode and toString all cover the thirteen stored fields in the same
 * order.
 */
package app.ui2

/**
 * Set of text styles. A set bit in [defaults] replaces the matching argument with the built-in style:
 * 2 = h1, 8 = h3, 0x200 = body1, 0x400 = body2, 0x800 = button, 0x1000 = caption.
 * Every style is finally passed through `e0.n0_2.a`.
 */
class Typography(
    h1: u1.s_2,
    h3: u1.s_2,
    body1: u1.s_2,
    body2: u1.s_2,
    button: u1.s_2,
    caption: u1.s_2,
    defaults: Int
) {
    val h1: u1.s_2
    /**
     * h2, h4, h5, h6, subtitle1, subtitle2 and overline have no constructor argument and no
     * defaults bit.
     */
    val h2: u1.s_2
    val h3: u1.s_2
    val h4: u1.s_2
    val h5: u1.s_2
    val h6: u1.s_2
    val subtitle1: u1.s_2
    val subtitle2: u1.s_2
    val body1: u1.s_2
    val body2: u1.s_2
    val button: u1.s_2
    val caption: u1.s_2
    val overline: u1.s_2

    init {
        // Each test reads one bit, and other bits are ignored. defaults = 0 keeps all six
        // arguments, 0x1E0A replaces all six, and 0x20A replaces h1, h3 and body1 while body2,
        // button and caption keep their arguments.
        val h1Style = if ((defaults and 2) != 0) {
            u1.s_2.a(e0.n0_2.a, p5.c_2.h0(96), z1.t_2.n, p5.c_2.g0(-1.5), p5.c_2.h0(112), null, 16646009)
        } else {
            h1
        }
        // No bit applies here, so this style is built the same way for every instance.
        val h2Style = u1.s_2.a(e0.n0_2.a, p5.c_2.h0(60), z1.t_2.n, p5.c_2.g0(-0.5), p5.c_2.h0(72), null, 16646009)
        val h3Style = if ((defaults and 8) != 0) {
            u1.s_2.a(e0.n0_2.a, p5.c_2.h0(48), z1.t_2.o, p5.c_2.h0(0), p5.c_2.h0(56), null, 16646009)
        } else {
            h3
        }
        val h4Style = u1.s_2.a(e0.n0_2.a, p5.c_2.h0(34), z1.t_2.o, p5.c_2.g0(0.25), p5.c_2.h0(36), null, 16646009)
        val h5Style = u1.s_2.a(e0.n0_2.a, p5.c_2.h0(24), z1.t_2.o, p5.c_2.h0(0), p5.c_2.h0(24), null, 16646009)
        val h6Style = u1.s_2.a(e0.n0_2.a, p5.c_2.h0(20), z1.t_2.p, p5.c_2.g0(0.15), p5.c_2.h0(24), null, 16646009)
        val subtitle1Style =
            u1.s_2.a(e0.n0_2.a, p5.c_2.h0(16), z1.t_2.o, p5.c_2.g0(0.15), p5.c_2.h0(24), null, 16646009)
        val subtitle2Style =
            u1.s_2.a(e0.n0_2.a, p5.c_2.h0(14), z1.t_2.p, p5.c_2.g0(0.1), p5.c_2.h0(24), null, 16646009)
        val body1Style = if ((defaults and 0x200) != 0) {
            u1.s_2.a(e0.n0_2.a, p5.c_2.h0(16), z1.t_2.o, p5.c_2.g0(0.5), p5.c_2.h0(24), null, 16646009)
        } else {
            body1
        }
        val body2Style = if ((defaults and 0x400) != 0) {
            u1.s_2.a(e0.n0_2.a, p5.c_2.h0(14), z1.t_2.o, p5.c_2.g0(0.25), p5.c_2.h0(20), null, 16646009)
        } else {
            body2
        }
        val buttonStyle = if ((defaults and 0x800) != 0) {
            u1.s_2.a(e0.n0_2.a, p5.c_2.h0(14), z1.t_2.p, p5.c_2.g0(1.25), p5.c_2.h0(16), null, 16646009)
        } else {
            button
        }
        val captionStyle = if ((defaults and 0x1000) != 0) {
            u1.s_2.a(e0.n0_2.a, p5.c_2.h0(12), z1.t_2.o, p5.c_2.g0(0.4), p5.c_2.h0(16), null, 16646009)
        } else {
            caption
        }
        val overlineStyle =
            u1.s_2.a(e0.n0_2.a, p5.c_2.h0(10), z1.t_2.o, p5.c_2.g0(1.5), p5.c_2.h0(16), null, 16646009)
        // Argument styles go through the same e0.n0_2.a call as built-in ones, so stored fields
        // are always the processed result, never the raw input.
        this.h1 = e0.n0_2.a(h1Style)
        this.h2 = e0.n0_2.a(h2Style)
        this.h3 = e0.n0_2.a(h3Style)
        this.h4 = e0.n0_2.a(h4Style)
        this.h5 = e0.n0_2.a(h5Style)
        this.h6 = e0.n0_2.a(h6Style)
        this.subtitle1 = e0.n0_2.a(subtitle1Style)
        this.subtitle2 = e0.n0_2.a(subtitle2Style)
        this.body1 = e0.n0_2.a(body1Style)
        this.body2 = e0.n0_2.a(body2Style)
        this.button = e0.n0_2.a(buttonStyle)
        this.caption = e0.n0_2.a(captionStyle)
        this.overline = e0.n0_2.a(overlineStyle)
    }

    /**
     * Compares only the stored, processed styles, not the arguments or defaults, so different
     * inputs that end in equal styles give equal instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Typography) return false
        if (h1 != other.h1) return false
        if (h2 != other.h2) return false
        if (h3 != other.h3) return false
        if (h4 != other.h4) return false
        if (h5 != other.h5) return false
        if (h6 != other.h6) return false
        if (subtitle1 != other.subtitle1) return false
        if (subtitle2 != other.subtitle2) return false
        if (body1 != other.body1) return false
        if (body2 != other.body2) return false
        if (button != other.button) return false
        if (caption != other.caption) return false
        if (overline != other.overline) return false
        return true
    }

    /**
     * Folds the same thirteen fields with the multiplier 31 in the order equals checks them, so
     * equal instances hash equally.
     */
    override fun hashCode(): Int {
        var result = h1.hashCode()
        result = 31 * result + h2.hashCode()
        result = 31 * result + h3.hashCode()
        result = 31 * result + h4.hashCode()
        result = 31 * result + h5.hashCode()
        result = 31 * result + h6.hashCode()
        result = 31 * result + subtitle1.hashCode()
        result = 31 * result + subtitle2.hashCode()
        result = 31 * result + body1.hashCode()
        result = 31 * result + body2.hashCode()
        result = 31 * result + button.hashCode()
        result = 31 * result + caption.hashCode()
        result = 31 * result + overline.hashCode()
        return result
    }

    /**
     * Lists all thirteen stored styles by name.
     */
    override fun toString(): String {
        return "Typography(h1=$h1, h2=$h2, h3=$h3, h4=$h4, h5=$h5, h6=$h6" +
            ", subtitle1=$subtitle1, subtitle2=$subtitle2, body1=$body1, body2=$body2, button=$button" +
            ", caption=$caption, overline=$overline)"
    }
}
