/*
 * Stand-in for GL4Java's GLUTFuncLightImpl: the game only builds one, so nothing is drawn through
 * JOGL here.
 */
package gl4java.utils.glut;

import gl4java.GLFunc;
import gl4java.GLUFunc;

public class GLUTFuncLightImpl {
    public GLUTFuncLightImpl(GLFunc gl, GLUFunc glu) {
    }
}
