package Tetris;

import gl4java.GLFunc;
import gl4java.GLUFunc;
import gl4java.drawable.GLDrawable;
import gl4java.utils.textures.AWTTextureLoader;

import java.awt.Component;
import java.util.Random;

/**
 * A piece of four cubes that moves over a Tablero; cube coordinates are relative to pos.
 */
public class Pieza extends Objeto3D {
    // Constantes locales para los ejes de rotación
    static public final int X = 0;
    static public final int Y = 1;
    static public final int Z = 2;
    
    // Posición relativa de los cubos de esta pieza
    public int cubos[][] = new int[4][3];

    // Tablero donde se moverá
    public Tablero tablero;
    // Color de esta pieza
    public float[] color;
    // Identificador de esta pieza
    public int idPieza;
    // Identificador de la textura para esta pieza
    public int textura;
    // Posición de esta pieza
    public int pos[] = new int[3];

    static Random random = new Random();

    // Ángulo que indica el giro en curso de esta pieza;
    // si vale cero es que no esta girando.
    public float anguloRotacion = 0.0f;
    public int ejeRotacion = X;
    
    // Todas las posibles piezas: cada fila es la coordenada (x, y, z)
    // de uno de sus cuatro cubos
    static public  int Piezas[][][] = {
                            { {1,1,1},{1,2,1},{2,1,1},{2,2,1}, }, // Cuadrado
                            { {1,0,1},{1,1,1},{1,2,1},{1,3,1}, }, // Recta
                            { {1,0,1},{1,1,1},{1,2,1},{2,1,1}, }, // T
                            { {1,0,1},{1,1,1},{1,2,1},{2,0,1}, }, // L
                            { {0,0,1},{0,1,1},{1,1,1},{1,2,1}, }, // Z
                            { {1,1,1},{1,2,1},{2,2,1},{1,2,2}, }, // T 3D
                            { {1,1,1},{1,2,1},{2,1,1},{2,1,2}, } // T 3D
                        };

    private static final float c = 0.80f;
    private static final float o = 1.0f;

    static public float[][] Colores = {
                    {c,0,0,o}, {0,c,0,o}, {0,0,c,o}, // rgb
                    {c,c,0,o}, {0,c,c,o}, {c,0,c,o}, // cmy
                    {c*0.8f,c*0.8f,c*0.8f,o}};       // gris
    static public String[] ficherosTexturas = {        
        "tex/piedra.jpg",
        "tex/tela_verde.jpg",
        "tex/tigre.jpg",
        "tex/ruido_color.jpg",
        "tex/nubes.jpg",
        "tex/madera.jpg",
        "tex/paisaje.jpg",
    };
    /**
     * -1 means no texture; pintarCubo skips texturing for negative values.
     */
    static public int[] texturas = { -1, -1, -1, -1, -1, -1, -1 };

    /**
     * Needs a current GL context and must run before pieces are drawn. glGenTextures replaces the
     * -1 entries with ids, and failed loads are set back to -1.
     */
    public static void inicializarTexturas(Component c,
                                           GLFunc gl, GLUFunc glu) {
        // Generamos los identificadores de las texturas
        gl.glGenTextures(texturas.length, texturas);
        
        // Cargamos todas las texturas
        for(int i=0; i<texturas.length; i++) {
            // Se genera un objeto que va a cargar la textura
            AWTTextureLoader textura = new AWTTextureLoader(c, gl, glu);
            
            // Cargamos esta textura
            textura.readTexture(ficherosTexturas[i]);
            
            // Enlazamos con el identificador de la textura
            if(textura.isOk()) {
                // The texture must be bound before its parameters and image are set, because both
                // apply to the bound texture.
                gl.glEnable(GLFunc.GL_TEXTURE_2D);
                
                gl.glBindTexture(GLFunc.GL_TEXTURE_2D, texturas[i]);

                // Filtrado lineal al ampliar y reducir
                gl.glTexParameteri(GLFunc.GL_TEXTURE_2D, 
                                   GLFunc.GL_TEXTURE_MAG_FILTER, GLFunc.GL_LINEAR);
                gl.glTexParameteri(GLFunc.GL_TEXTURE_2D, 
                                   GLFunc.GL_TEXTURE_MIN_FILTER, GLFunc.GL_LINEAR);
                
                // Fuera del cuadrado de textura se repite la imagen
                gl.glTexParameteri(GLFunc.GL_TEXTURE_2D, 
                                   GLFunc.GL_TEXTURE_WRAP_S, GLFunc.GL_REPEAT);
                gl.glTexParameteri(GLFunc.GL_TEXTURE_2D, 
                                   GLFunc.GL_TEXTURE_WRAP_T, GLFunc.GL_REPEAT);
                
                // Generar una textura valida y correcta para OpenGL
                textura.texImage2DScaled2Pow2();
                
                // y lo desactivamos
                gl.glDisable(GLFunc.GL_TEXTURE_2D);
            } else {
                texturas[i] = -1;
                System.out.println("No se pudo cargar textura "
                                   +ficherosTexturas[i]);
            }
        }
    }
    
    /**
     * The new piece shares this piece's GL context and board but gets a new random shape.
     */
    public Pieza nuevaPieza() {
        return new Pieza(this, tablero);
    }

    protected void inicializar() {
        idPieza  = random.nextInt(Piezas.length);
        color = Colores[idPieza];
        set(Piezas[idPieza]);

        textura  = texturas[idPieza];

        // The start X and Z are 0 or 1, with a board of 6 cells a side.
        pos[X]   = random.nextInt(tablero.cuadros - 4);
        pos[Z]   = random.nextInt(tablero.cuadros - 4);
        pos[Y]   = tablero.altoInicial;
    }
    
    public Pieza(Objeto3D objeto3D, Tablero t) {
        super(objeto3D);
        
        tablero = t;
        
        inicializar();
    }
    
    public Pieza(GLDrawable d, Tablero t) {
        super(d);
        
        tablero = t;
        
        inicializar();
    }

    /**
     * Copies values, so later rotations of cubos never alter the shared Piezas template.
     */
    public void set (int c[][]) {
        for(int i=0;i<4;i++) 
        	for(int j=0;j<3;j++) 
        		cubos[i][j] = c[i][j];
    }

    public int getMinX() {
        return 0;
    }

    /**
     * Only X and Z move (j steps 0, 2); vector[1] is ignored. Each cube must stay within 0..5. For
     * example, pos 3 plus cube 2 plus step 1 gives 6, which is rejected. pos changes only if both
     * checks pass.
     */
    public boolean moverH(int vector[]) { // Vector:2D
        for(int i=0;i<4;i++)
      		for(int j=0;j<3;j+=2)
      		    if(pos[j]+cubos[i][j]+vector[j]<0
                   || pos[j]+cubos[i][j]+vector[j]>=tablero.cuadros) return false;
    	if(tablero.choca(this, vector)) return false;
    	for(int i=0;i<3;i+=2) pos[i]+=vector[i];
    	return true;
    }

    /**
     * Only stores the animation angle; cubos is unchanged until rotar90.
     */
    public void setRotacion(float grados ,int eje) {
        anguloRotacion = grados;
        ejeRotacion = eje;
    }
    
    /**
     * Rotates each cube 90 degrees about the point (2,2,2): subtract 2, multiply by the matrix,
     * add 2. For eje Z with sentido <= 0, (3,2,1) becomes (2,1,1).
     */
    private void calcularCubosRotados(int sentido,int eje,int nCubos[][]){
        int rotar[][] = new int [3][3];
    
    	if(eje == X) {
            rotar[Y][Z] = -1;
            rotar[Z][Y] = 1;
        }
        if(eje == Y) {
            rotar[X][Z] = -1;
            rotar[Z][X] = 1;
        }
        if(eje == Z) {
            rotar[X][Y] = -1;
            rotar[Y][X] = 1;
        }

        // Si el sentido es positivo cambiamos el del seno
    	if (sentido > 0) {
            for(int i = 0; i < 3; i++)
    	        for(int j = 0; j < 3; j++)
                    rotar[i][j] = -rotar[i][j];
    	}
    	// El eje que queremos girar no cambia
    	rotar[eje][eje] = 1;

    	// aux holds all three new coordinates so none is overwritten while the old values are
    	// still being read.
    	int aux[] = new int[3];
    	for(int p=0;p<4;p++){
    		for(int j=0;j<3;j++){
    			aux[j] = 0;
    			for(int i=0;i<3;i++){
    				aux[j] += (nCubos[p][i] - 2 ) * rotar[i][j];
    			}
    			aux[j] += 2;
    		}
    		for(int f=0;f<3;f++) nCubos[p][f] = aux[f];
    	}
    }
    
    /**
     * Rotates a copy, so cubos stays untouched whatever the board answers.
     */
    public boolean puedeRotar(int sentido,int eje){
	    int nCubos[][] = new int[4][3];
    	for(int i=0;i<4;i++)
    		for(int j=0;j<3;j++)
    			nCubos[i][j] = cubos[i][j]; // Comprobamos si la posicion de los cubos es valida despues de rotarla

    	calcularCubosRotados(sentido,eje,nCubos);

    	if(tablero.posValida(this,nCubos) == false) return false;

    	return true;
    }

    /**
     * Applies the rotation without any check; puedeRotar performs the check on a copy.
     */
    public void rotar90 (int sentido,int eje) {
        calcularCubosRotados(sentido,eje,cubos);
    }

    /**
     * Draws at the given origin, ignoring pos and any rotation in progress.
     */
    public void pintar(float x,float y,float z) {
    	for(int i=0;i<4;i++) {
    		float px = x + cubos[i][X]*tablero.ladoCubo;
    		float py = y + cubos[i][Y]*tablero.ladoCubo;
    		float pz = z + cubos[i][Z]*tablero.ladoCubo;

            // textura de esta pieza
            int tex = textura;
            if(!tablero.utilizarTexturas) {
                tex = -1;
            }
            pintarCubo(px, py, pz, tablero.ladoCubo, color, tex);
       }
    }

    public void pintar() {
        // Push/pop keeps the rotation transform from affecting later drawing.
        gl.glPushMatrix();
        
        if(anguloRotacion != 0) {
            // Esta girando así que primero gira la pieza
            float giroX = (ejeRotacion==X)?(1.0f):(0.0f);
            float giroY = (ejeRotacion==Y)?(1.0f):(0.0f);
            float giroZ = (ejeRotacion==Z)?(1.0f):(0.0f);
            
            // Translate, rotate, translate back turns the piece about (pos+2)*ladoCubo, matching
            // the pivot of 2 used by calcularCubosRotados.
            gl.glTranslatef((pos[X]+2)*tablero.ladoCubo,
                            (pos[Y]+2)*tablero.ladoCubo,
                            (pos[Z]+2)*tablero.ladoCubo);
            gl.glRotatef(anguloRotacion, giroX, giroY, giroZ);
            gl.glTranslatef((-pos[X]-2)*tablero.ladoCubo,
                            (-pos[Y]-2)*tablero.ladoCubo,
                            (-pos[Z]-2)*tablero.ladoCubo);
        }
        
    	for(int i=0;i<4;i++) {
    		// World position is the board origin plus (pos + cube) cells of ladoCubo each.
    		float x = tablero.inicioX + (pos[X]+cubos[i][X])*tablero.ladoCubo;
    		float y = tablero.inicioY + (pos[Y]+cubos[i][Y])*tablero.ladoCubo;
    		float z = tablero.inicioZ + (pos[Z]+cubos[i][Z])*tablero.ladoCubo;
            
            // textura de esta pieza
            int tex = textura;
            if(!tablero.utilizarTexturas) {
                tex = -1;
            }
            
    		pintarCubo(x, y, z, tablero.ladoCubo, color, tex);
    	}
        gl.glPopMatrix();
    }    
}
