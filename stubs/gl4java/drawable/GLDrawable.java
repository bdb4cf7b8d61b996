/*
 * Stand-in for GL4Java's GLDrawable: what draws through JOGL hands out its GL and GLU.
 */
package gl4java.drawable;

import gl4java.GLFunc;
import gl4java.GLUFunc;

public interface GLDrawable {
    GLFunc getGL();

    GLUFunc getGLU();
}
