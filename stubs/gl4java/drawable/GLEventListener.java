/*
 * Stand-in for GL4Java's GLEventListener: the calls a GLCanvas makes on each listener while it
 * draws through JOGL.
 */
package gl4java.drawable;

import java.util.EventListener;

public interface GLEventListener extends EventListener {
    void init(GLDrawable drawable);

    void preDisplay(GLDrawable drawable);

    void display(GLDrawable drawable);

    void postDisplay(GLDrawable drawable);

    void reshape(GLDrawable drawable, int width, int height);

    void cleanup(GLDrawable drawable);
}
