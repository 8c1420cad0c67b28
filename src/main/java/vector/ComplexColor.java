package vector;

import android.graphics.Color;
import android.graphics.Shader;

/**
 * Fill or stroke colour of a vector path: a plain colour, or the gradient shader that
 * GradientParser sets once the path's gradient has been read.
 */
final class ComplexColor {
    private Shader shader;
    private final int color;

    private ComplexColor(int color) {
        this.color = color;
    }

    static ComplexColor from(int color) {
        return new ComplexColor(color);
    }

    Shader getShader() {
        return shader;
    }

    int getColor() {
        return color;
    }

    void setShader(Shader shader) {
        this.shader = shader;
    }

    boolean isGradient() {
        return shader != null;
    }

    boolean willDraw() {
        return isGradient() || color != Color.TRANSPARENT;
    }
}
