/*
 * Draws axis-aligned cubes with gl4java's OpenGL bindings. Each cube is six filled quads with
 * per-face normals and optional texture coordinates, followed by its twelve edges drawn as lines
 * in a brighter colour. The GL, GLU and GLUT handles come either from a drawable or from another
 * instance, so several objects can draw into one context. pintarCubo turns texturing off again if
 * it turned it on, and it leaves the edge colour as the current GL colour.
 */
package Tetris;

import gl4java.GLFunc;
import gl4java.GLUFunc;
import gl4java.drawable.GLDrawable;
import gl4java.utils.glut.GLUTFuncLightImpl;

public class Objeto3D {
    protected GLFunc gl;
    protected GLUFunc glu;
    protected GLUTFuncLightImpl glut;
    
    public Objeto3D(GLDrawable drawable) {
        // Obtenemos el contexto gráfico y la utilidad para dibujar con OpenGL
        gl = drawable.getGL();
        glu = drawable.getGLU();
        // The GLUT helper is built over the same gl and glu pair that was just taken from the
        // drawable.
        glut = new GLUTFuncLightImpl(gl, glu);
    }
    
    public Objeto3D(Objeto3D objeto3D) {
        // Compartimos el contexto gráfico del otro objeto
        gl = objeto3D.gl;
        glu = objeto3D.glu;
        glut = objeto3D.glut;
    }

    public void pintarCubo(float x, float y, float z, float lado,
                                  float[] color, int textura) {
        float[] colorOscuro = new float[4];
        
        // Color más intenso para las aristas del cubo
        for(int i=0; i<3; i++) {
            // Each RGB channel is scaled by 1.5 and clamped at 1.0. For example, 0.8 gives 1.2,
            // which is cut to 1.0, while 0.64 gives 0.96. Alpha is not taken from color but forced
            // opaque below.
            colorOscuro[i] = color[i] * 1.5f;
            if(colorOscuro[i] > 1.0f) {
                colorOscuro[i] = 1.0f;
            }
        }
        colorOscuro[3] = 1.0f; // opaco
        
    	// glColor4fv reads four floats, so color must hold at least RGBA entries, not just RGB.
    	gl.glColor4fv(color);
        
        // Si tenemos una textura para la cara la activamos
        if(textura >= 0) {
            // A negative texture id means an untextured cube, and every texture step below is
            // guarded by the same test.
            gl.glEnable(GLFunc.GL_TEXTURE_2D);
            gl.glBindTexture(GLFunc.GL_TEXTURE_2D, textura);
        }
        
        // Each face sets its normal and then four corners. The texture coordinates (0,0), (0,1),
        // (1,1), (1,0) stretch the whole image once over every face.
        gl.glBegin(GLFunc.GL_QUADS);
            // Cara frontal
            gl.glNormal3f(0.0f, 0.0f, -1.0f);
            if(textura >= 0) gl.glTexCoord2f(0, 0);
            gl.glVertex3f(x,       y, z);
            if(textura >= 0) gl.glTexCoord2f(0, 1);
            gl.glVertex3f(x, y+lado, z);
            if(textura >= 0) gl.glTexCoord2f(1, 1);
            gl.glVertex3f(x+lado, y+lado, z);
            if(textura >= 0) gl.glTexCoord2f(1, 0);
            gl.glVertex3f(x+lado,       y, z);

            // Cara trasera
            gl.glNormal3f(0.0f, 0.0f, 1.0f);
            if(textura >= 0) gl.glTexCoord2f(0, 0);
            gl.glVertex3f(x,       y,      z+lado);
            if(textura >= 0) gl.glTexCoord2f(0, 1);
            gl.glVertex3f(x+lado,  y,      z+lado);
            if(textura >= 0) gl.glTexCoord2f(1, 1);
            gl.glVertex3f(x+lado,  y+lado, z+lado);
            if(textura >= 0) gl.glTexCoord2f(1, 0);
            gl.glVertex3f(x,       y+lado, z+lado);
            
            // Cara superior
            gl.glNormal3f(0.0f, 1.0f, 0.0f);
            if(textura >= 0) gl.glTexCoord2f(0, 0);
            gl.glVertex3f(x,       y+lado, z);
            if(textura >= 0) gl.glTexCoord2f(0, 1);
            gl.glVertex3f(x,       y+lado, z+lado);
            if(textura >= 0) gl.glTexCoord2f(1, 1);
            gl.glVertex3f(x+lado,  y+lado, z+lado);
            if(textura >= 0) gl.glTexCoord2f(1, 0);
            gl.glVertex3f(x+lado,  y+lado, z);

            // Cara inferior
            gl.glNormal3f(0.0f, -1.0f, 0.0f);
            if(textura >= 0) gl.glTexCoord2f(0, 0);
            gl.glVertex3f(x,       y, z);
            if(textura >= 0) gl.glTexCoord2f(0, 1);
            gl.glVertex3f(x+lado,  y, z);
            if(textura >= 0) gl.glTexCoord2f(1, 1);
            gl.glVertex3f(x+lado,  y, z+lado);
            if(textura >= 0) gl.glTexCoord2f(1, 0);
            gl.glVertex3f(x,       y, z+lado);

            // Cara lateral izquierda
            gl.glNormal3f(-1.0f, 0.0f, 0.0f);
            if(textura >= 0) gl.glTexCoord2f(0, 0);
            gl.glVertex3f(x,       y, z);
            if(textura >= 0) gl.glTexCoord2f(0, 1);
            gl.glVertex3f(x,       y, z+lado);
            if(textura >= 0) gl.glTexCoord2f(1, 1);
            gl.glVertex3f(x,       y+lado, z+lado);
            if(textura >= 0) gl.glTexCoord2f(1, 0);
            gl.glVertex3f(x,       y+lado, z);

            // Cara lateral derecha
            gl.glNormal3f(1.0f, 0.0f, 0.0f);
            if(textura >= 0) gl.glTexCoord2f(0, 0);
            gl.glVertex3f(x+lado, y, z);
            if(textura >= 0) gl.glTexCoord2f(0, 1);
            gl.glVertex3f(x+lado, y+lado, z);
            if(textura >= 0) gl.glTexCoord2f(1, 1);
            gl.glVertex3f(x+lado, y+lado, z+lado);
            if(textura >= 0) gl.glTexCoord2f(1, 0);
            gl.glVertex3f(x+lado, y, z+lado);

        gl.glEnd();

        // Desactivamos la textura si estaba activa
        if(textura >= 0) {
            // Turning texturing off here keeps the edge lines and any later drawing untextured.
            gl.glDisable(GLFunc.GL_TEXTURE_2D);
        }
        
        // Ahora pintamos las líneas que rodean al cubo
    	float separacion = 0.0005f;
        // Each edge is shifted by separacion outward from the faces, so the lines do not lie
        // exactly on the face surfaces.
        gl.glColor4fv(colorOscuro);
 		// GL_LINES joins vertices in consecutive pairs, so these 24 vertices give the cube's 12
 		// edges.
 		gl.glBegin(GLFunc.GL_LINES);
 			gl.glVertex3f(x-separacion, y-separacion,         z);
 			gl.glVertex3f(x-separacion, y-separacion,         z+lado);
 			gl.glVertex3f(x-separacion,         y,         z-separacion);
 			gl.glVertex3f(x-separacion,         y+lado,    z-separacion);
 			gl.glVertex3f(x,           y-separacion,       z-separacion);
 			gl.glVertex3f(x+lado,      y-separacion,       z-separacion);
 			gl.glVertex3f(x+lado+separacion,y,             z-separacion);
 			gl.glVertex3f(x+lado+separacion,y+lado,        z-separacion);
 			gl.glVertex3f(x+lado+separacion,y-separacion,  z);
 			gl.glVertex3f(x+lado+separacion,y-separacion,  z+lado);
 			gl.glVertex3f(x,           y-separacion, z+lado+separacion);
 			gl.glVertex3f(x+lado,      y-separacion, z+lado+separacion);
 			gl.glVertex3f(x,           y+lado+separacion,   z+lado+separacion);
 			gl.glVertex3f(x+lado,      y+lado+separacion,   z+lado+separacion);
 			gl.glVertex3f(x-separacion,        y, z+lado+separacion);
 			gl.glVertex3f(x-separacion,        y+lado, z+lado+separacion);
 			gl.glVertex3f(x-separacion,        y+lado+separacion, z);
 			gl.glVertex3f(x-separacion,        y+lado+separacion, z+lado);
 			gl.glVertex3f(x,           y+lado+separacion,   z-separacion);
 			gl.glVertex3f(x+lado,      y+lado+separacion,   z-separacion);
 			gl.glVertex3f(x+lado+separacion,y+lado+separacion, z);
 			gl.glVertex3f(x+lado+separacion,y+lado+separacion, z+lado);
 			gl.glVertex3f(x+lado+separacion,y, z+lado+separacion);
 			gl.glVertex3f(x+lado+separacion,y+lado, z+lado+separacion);
 		gl.glEnd();
    }
}
