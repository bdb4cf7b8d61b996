/*
 * Holds the playing field as a 6×20×6 grid of cells, each with an occupied flag and the idPieza of
 * the piece that filled it, and draws that grid with OpenGL. A piece's cells are its pos plus each
 * of its four cubos offsets. posValida and choca test those cells against the grid bounds and
 * occupancy, engullir writes them into the grid once the piece has settled, and bajar then removes
 * full horizontal layers. pintar draws the floor, its grid lines and each stored cube with
 * outlined edges, while pintarProyeccion marks where each column of the falling piece would land;
 * index order is always x, y (height), z.
 */
package Tetris;

import gl4java.GLFunc;
import gl4java.drawable.GLDrawable;

class Tablero extends Objeto3D{
  public final int cuadros=6;
  public final int altoInicial=20;
  /**
   * Exclusive upper bounds per axis in pos order x, y, z, so a valid cell has 0..5 for x and z and
   * 0..19 for y.
   */
  public final int max[]= {cuadros,altoInicial,cuadros};

  public float inicioX,inicioY,inicioZ;
  /**
   * World size of one cell edge; with 6 cells the floor is 0.6 units square.
   */
  public float ladoCubo=0.1f;

  public float colorTablero[]={1.0f,1.0f,0.0f,1.0f};
  /**
   * Indexed [x][y][z]. color holds the idPieza that filled a cell and indexes Pieza.Colores and
   * Pieza.texturas; cells never filled keep the default 0.
   */
  public boolean ocupado[][][]=new boolean[cuadros][altoInicial][cuadros];
  public int    color[][][]=new int[cuadros][altoInicial][cuadros];
  public int textura=-1;  

  public float colorOscuro[]= new float[4];

  public boolean utilizarTexturas=true;

  public Tablero(GLDrawable dr){
    super(dr);
    inicioX=0.0f; inicioY=0.0f; inicioZ=0.0f;
  }

  public void fijarTextura(int t){
    textura=t;
  }

  public void switchTexturas(){
    utilizarTexturas=!utilizarTexturas;
  }



   /**
    * Checks candidate offsets, such as a rotated shape, at the piece's current pos: each of the
    * first four cells must lie inside the grid on every axis, and then none may overlap an
    * occupied cell.
    */
   public boolean posValida(Pieza pieza,int coord[][]){
    int[] v = new int[3];
    
    for(int i=0; i<4; i++){
      for(int j=0; j<3; j++){
        v[j]=pieza.pos[j]+coord[i][j]; 
        if(v[j]<0 || v[j]>=max[j])
          return false;
      }
    }
    return ! choca(pieza,coord,new int[]{0,0,0});
  }


  /**
   * Tests the piece's current shape moved by desplaza, e.g. {0,-1,0} for one step down.
   */
  public boolean choca(Pieza pieza, int desplaza[]){
    return choca(pieza,pieza.cubos, desplaza);
  }

   /**
    * Collides when any moved cell is below the floor or on an occupied cell; cells outside the
    * grid sideways or above the top are only skipped, so bounds are checked separately. Example:
    * pos y 0, offset y 0, desplaza {0,-1,0} gives y = -1 and returns true.
    */
   public boolean choca(Pieza pieza, int[][] coord, int[] desplaza){
    int[] pos = new int[3];
    boolean dentroDelTablero=true;

    for (int i=0; i<4; i++){
      for(int k=0;k<3;k++)
        pos[k]=pieza.pos[k]+coord[i][k]+desplaza[k];
      
      if (pos[1]<0)  return true;
      
      dentroDelTablero=true;
      for(int k=0;k<3;k++){
        if(pos[k]<0 || pos[k]>=max[k])
          dentroDelTablero=false;
      }
      if (dentroDelTablero && ocupado[pos[0]][pos[1]][pos[2]])return true;
    }
    return false;
  }

   /**
    * Writes the piece's four cells with its idPieza as colour; there is no bounds check, so the
    * piece must be where posValida accepts it or the array access throws.
    */
   public void engullir(Pieza pieza){
    int pos[]=new int[3];

    for (int i=0; i<4; i++){
      for(int j=0; j<3; j++){
        pos[j]=pieza.pos[j]+pieza.cubos[i][j];
      }
      ocupado[pos[0]][pos[1]][pos[2]] = true;
      color[pos[0]][pos[1]][pos[2]] = pieza.idPieza;
    }
  }

  /**
   * Counts the occupied cells among desplaza plus each cubos offset; cells outside the grid count
   * as empty, so edges on the board's outer boundary still see one to three occupied neighbours.
   */
  public int numOcupados(int[] desplaza, int[][] cubos){  
    int num=0;
    boolean fuera;

    for(int i=0; i<cubos.length; i++){
      fuera=false;
      for(int j=0; j<3; j++)
        if(desplaza[j]+cubos[i][j]<0 || desplaza[j]+cubos[i][j]>=max[j])
          fuera=true;                  
      
      if(!fuera && ocupado[desplaza[0]+cubos[i][0] ][desplaza[1]+cubos[i][1]][desplaza[2]+cubos[i][2]] )
          num++;            
    }
    return num;
  }


  /**
   * For each occupied cell it emits the top face and the four side faces, each only where the
   * neighbour on that side is empty or the grid ends, so faces shared by two stored cubes are
   * skipped. Then it outlines cell edges in dark grey.
   */
  public void pintarCubos(){
    float lado = ladoCubo;

    for(int j=0; j<altoInicial; j++){
      for(int i=0; i<cuadros; i++){
        for(int k=0; k<cuadros; k++){
          int idColor=color[i][j][k];
          boolean textOK=false;
          gl.glColor4fv(Pieza.Colores[color[i][j][k]]);

          // Texturing is enabled per cell only when that id has a texture and textures are on, and
          // is disabled again at the end of the cell so it does not carry over.
          if(Pieza.texturas[idColor]>=0 && utilizarTexturas){
            gl.glEnable(GLFunc.GL_TEXTURE_2D);
            gl.glBindTexture(GLFunc.GL_TEXTURE_2D, Pieza.texturas[idColor]);
            textOK=true;
          }
  
          // The top face sits at y index j+1; side faces likewise use k or k+1 for z and i or i+1
          // for x.
          if(ocupado[i][j][k] && (j==altoInicial-1 || ! ocupado[i][j+1][k])){
            float x,y,z;           
            x=inicioX+i*lado;                        
            y=inicioY+(j+1)*lado;            
            z=inicioZ+k*lado;            
  
            gl.glColor4fv(Pieza.Colores[color[i][j][k]]);
            gl.glNormal3f(0,1,0);  
            gl.glBegin(GLFunc.GL_QUADS);
            if(textOK)gl.glTexCoord2f(0.0f,0.0f);
            gl.glVertex3f(x,y,z);
            if(textOK)gl.glTexCoord2f(0.0f,1.0f);  
            gl.glVertex3f(x,y,z+lado);
            if(textOK)gl.glTexCoord2f(1.0f,1.0f);  
            gl.glVertex3f(x+lado,y,z+lado);
            if(textOK)gl.glTexCoord2f(1.0f,0.0f);  
            gl.glVertex3f(x+lado,y,z);
            gl.glEnd();
          }
  
          if(ocupado[i][j][k] && (k==0 || ! ocupado[i][j][k-1])){
            float x,y,z;
            x=inicioX+i*lado; y=inicioY+j*lado; z=inicioZ+k*lado;
            
            gl.glNormal3f(0,0,-1);    
            gl.glBegin(GLFunc.GL_QUADS);
            if(textOK)gl.glTexCoord2f(0.0f,0.0f);
            gl.glVertex3f(x,y,z);
            if(textOK) gl.glTexCoord2f(0.0f,1.0f);
            gl.glVertex3f(x,y+lado,z);
            if(textOK) gl.glTexCoord2f(1.0f,1.0f);
            gl.glVertex3f(x+lado,y+lado,z);
            if(textOK) gl.glTexCoord2f(1.0f,0.0f);
            gl.glVertex3f(x+lado,y,z);
            gl.glEnd();
          }
  
          if(ocupado[i][j][k] && (k==cuadros-1 || ! ocupado[i][j][k+1])){
            float x,y,z;
            x=inicioX+i*lado; y=inicioY+j*lado; z=inicioZ+(k+1)*lado;
              
            gl.glNormal3f(0,0,1);              
            gl.glBegin(GLFunc.GL_QUADS);
            if(textOK) gl.glTexCoord2f(0.0f,0.0f);
            gl.glVertex3f(x,y,z);
            if(textOK) gl.glTexCoord2f(0.0f,1.0f);
            gl.glVertex3f(x+lado,y,z);
            if(textOK) gl.glTexCoord2f(1.0f,1.0f);
            gl.glVertex3f(x+lado,y+lado,z);
            if(textOK) gl.glTexCoord2f(1.0f,0.0f);
            gl.glVertex3f(x,y+lado,z);
            gl.glEnd();
          }
  
          if(ocupado[i][j][k] && (i==0 || !ocupado[i-1][j][k])){
            float x,y,z;        
            x=inicioX+i*lado; y=inicioY+j*lado; z=inicioZ+k*lado;
  
            gl.glNormal3f(-1,0,0);              
            gl.glBegin(GLFunc.GL_QUADS);
            if(textOK) gl.glTexCoord2f(0.0f,0.0f);
            gl.glVertex3f(x,y,z);
            if(textOK) gl.glTexCoord2f(0.0f,1.0f);
            gl.glVertex3f(x,y,z+lado);
            if(textOK) gl.glTexCoord2f(1.0f,1.0f);
            gl.glVertex3f(x,y+lado,z+lado);
            if(textOK) gl.glTexCoord2f(1.0f,0.0f);
            gl.glVertex3f(x,y+lado,z);
            gl.glEnd();
          }
  
          if(ocupado[i][j][k] && (i==cuadros-1 || ! ocupado[i+1][j][k])){
            float x,y,z;        
            x=inicioX+(i+1)*lado; y=inicioY+j*lado; z=inicioZ+k*lado;
  
            gl.glNormal3f(1,0,0);
            gl.glBegin(GLFunc.GL_QUADS);
            if(textOK) gl.glTexCoord2f(0.0f,0.0f);
            gl.glVertex3f(x,y,z);
            if(textOK) gl.glTexCoord2f(0.0f,1.0f);
            gl.glVertex3f(x,y+lado,z);
            if(textOK) gl.glTexCoord2f(1.0f,1.0f);
            gl.glVertex3f(x,y+lado,z+lado);
            if(textOK) gl.glTexCoord2f(1.0f,0.0f);
            gl.glVertex3f(x,y,z+lado);
            gl.glEnd();
          }

          if(textOK){
            gl.glDisable(GLFunc.GL_TEXTURE_2D);
          }

        }
      }
    }


    float[] colorAristas=new float[] {0.1f,0.1f,0.1f,1.0f};
    gl.glColor4fv(colorAristas);

    // Una arista se dibuja si la comparten entre 1 y 3 celdas ocupadas
    int celdasAristaX[][]={
      {0,0,0},
      {0,-1,0},
      {0,-1,-1},
      {0,0,-1}
    };

    // Offsets of the four cells around a vertical edge starting at (i,j,k), as celdasAristaX is
    // for edges along x and celdasAristaZ for edges along z. An edge gets a line unless none or
    // all four of these cells are occupied.
    int celdasAristaY[][]={
      {0,0,0},
      {-1,0,0},
      {-1,0,-1},
      {0,0,-1}
    };

    int celdasAristaZ[][]={          
      {0,0,0},
      {0,-1,0},
      {-1,-1,0},
      {-1,0,0}
    };

    int prueba[]=new int[3];
    float x,y,z;

    // Visits every grid vertex, bounds inclusive, drawing up to three edges from it along +x, +y
    // and +z. Example for the x edge from (i,j,k): cells (i,j,k), (i,j-1,k), (i,j-1,k-1),
    // (i,j,k-1); two occupied draws it, none or four does not. Edges starting at i = cuadros have
    // all cells out of range, so num is 0.
    for(int j=0; j<=altoInicial;j++){
      for(int i=0; i<=cuadros; i++){
        for(int k=0; k<=cuadros;k++){
          prueba[0]=i;        
          prueba[1]=j;
          prueba[2]=k;       

          x=inicioX+i*lado; y=inicioY+j*lado; z=inicioZ+k*lado;

          int num=numOcupados(prueba,celdasAristaX);
          if(num>0 && num<4){            
            gl.glNormal3f(0,1,1);
            gl.glBegin(GLFunc.GL_LINES);
            gl.glVertex3f(x,y,z);
            gl.glVertex3f(x+lado,y,z);
            gl.glEnd();
          }            

          num=numOcupados(prueba,celdasAristaY);
          if(num>0 && num<4){
            gl.glNormal3f(1,0,1);
            gl.glBegin(GLFunc.GL_LINES);
            gl.glVertex3f(x,y,z);
            gl.glVertex3f(x,y+lado,z);
            gl.glEnd();
          }

          num=numOcupados(prueba,celdasAristaZ);
          if(num>0 && num<4){
            gl.glNormal3f(1,1,0);
            gl.glBegin(GLFunc.GL_LINES);
            gl.glVertex3f(x,y,z);
            gl.glVertex3f(x,y,z+lado);
            gl.glEnd();
          }          
        }
      
      }
    }
  }

  /**
   * Draws the optional textured floor at y = 0 with alpha 0.75, then cuadros+1 grid lines in each
   * direction at inicioY, then the stored cubes.
   */
  public void pintar(){
    if(textura!=-1 && utilizarTexturas){
      gl.glEnable(GLFunc.GL_TEXTURE_2D);
      gl.glBindTexture(GLFunc.GL_TEXTURE_2D, textura);
      gl.glColor4f(colorTablero[0],colorTablero[1],colorTablero[2],0.75f);
      gl.glNormal3f(0,1,0);                             
      gl.glBegin(GLFunc.GL_QUADS);
        gl.glTexCoord2f(0.0f,0.0f);
        gl.glVertex3f(inicioX,0,inicioZ); 
        gl.glTexCoord2f(0.0f,1.0f);
        gl.glVertex3f(inicioX,0,inicioZ+ladoCubo*cuadros); 
        gl.glTexCoord2f(1.0f,1.0f);
        gl.glVertex3f(inicioX+ladoCubo*cuadros,0,inicioZ+ladoCubo*cuadros); 
        gl.glTexCoord2f(1.0f,0.0f);
        gl.glVertex3f(inicioX+ladoCubo*cuadros,0,inicioZ);                                
      gl.glEnd();              
      gl.glDisable(GLFunc.GL_TEXTURE_2D);
    }

    gl.glColor4fv(colorTablero);
    gl.glBegin(GLFunc.GL_LINES);
    for(int i=0;i<=cuadros;i++){
      gl.glVertex3f(i*ladoCubo+inicioX,inicioY,inicioZ);
      gl.glVertex3f(i*ladoCubo+inicioX,inicioY,inicioZ+ladoCubo*cuadros);
      gl.glVertex3f(inicioX,inicioY,i*ladoCubo+inicioZ);
      gl.glVertex3f(inicioX+ladoCubo*cuadros,inicioY,i*ladoCubo+inicioZ);      
    }
    gl.glEnd();
    
    pintarCubos();
  }

  
  /**
   * Scans down from the top and returns the y index of the highest occupied cell in column (i,k),
   * or -1 for an empty column or one outside the grid.
   */
  public int masAlto(int i,int k){
    if(i<0 || i>=cuadros || k<0 || k>=cuadros)return -1;            
    int j=altoInicial-1;
    while(j>=0){
      if(ocupado[i][j][k])
        return j;
      j--;
    }
    return -1;
  }

  /**
   * For each distinct x,z column under the piece, draws a translucent grey square on the highest
   * stored cube there, or on the floor for an empty column. A cube sharing its column with an
   * earlier cube is skipped so each square is drawn once.
   */
  public void pintarProyeccion(Pieza pieza){
    for(int v=0;v<4;v++){
      float x,y,z;
      boolean yaEstaba=false;
      for(int u=0;u<v;u++){
        if(pieza.cubos[v][0]==pieza.cubos[u][0] && pieza.cubos[v][2]==pieza.cubos[u][2]){
          yaEstaba=true;
          break;
        }
      }

      if(yaEstaba)continue;

      int i=pieza.cubos[v][0];
      int k=pieza.cubos[v][2];
      x=inicioX+(pieza.pos[0]+i)*ladoCubo;
      z=inicioZ+(pieza.pos[2]+k)*ladoCubo;
          
      
      int altura=masAlto(pieza.pos[0]+i,pieza.pos[2]+k);
      // altura = -1 gives y = inicioY, the floor; the 0.005 lift keeps the square above the face
      // beneath it.
      y=inicioY+(1+altura)*ladoCubo+0.005f;
    
      if(altura<0){
        colorOscuro[0]=0.0f;
        colorOscuro[1]=0.0f;
        colorOscuro[2]=0.0f;
      }else{
        float[] c=Pieza.Colores[color[pieza.pos[0]+i][altura][pieza.pos[2]+k]];
        colorOscuro[0]=c[0]*0.90f;
        colorOscuro[1]=c[1]*0.90f;
        colorOscuro[2]=c[2]*0.90f;
      }
      colorOscuro[3]=1.0f;

      
      

      gl.glColor4f(0.5f,0.5f,0.5f,0.5f);
      gl.glBegin(GLFunc.GL_QUADS);
        gl.glVertex3f(x,y,z);
        gl.glVertex3f(x,y,z+ladoCubo);
        gl.glVertex3f(x+ladoCubo,y,z+ladoCubo);
        gl.glVertex3f(x+ladoCubo,y,z);
      gl.glEnd();
    }
  }

  /**
   * The game ends once any cell is occupied in layer altoInicial-4, layer 16 of 0..19.
   */
  public boolean finPartida(){
    int altura=altoInicial-4;
    for(int i=0;i<cuadros;i++){
      for(int k=0;k<cuadros;k++){
        if(ocupado[i][altura][k])
          return true;
      }
    }
    return false;
  }

  /**
   * Removes every full layer by shifting all layers above it down one and clearing the top layer,
   * and returns how many were removed.
   */
  public int bajar(){
    int i,j,k;
    int filasBajadas=0;
    
    for(j=0;j<altoInicial;j++){
      boolean completa=true;
      for(i=0;i<cuadros && completa;i++)
        for(k=0;k<cuadros && completa;k++)
          if(!ocupado[i][j][k])
            completa=false;              
    
      if(completa){
        
        filasBajadas++;
        for(int n=j;n<altoInicial-1;n++){
          for(i=0;i<cuadros;i++){
            for(k=0;k<cuadros;k++){
              ocupado[i][n][k]=ocupado[i][n+1][k];
              color[i][n][k]=color[i][n+1][k];
            }
          }
        }

        for(i=0;i<cuadros;i++)
            for(k=0;k<cuadros;k++)
            ocupado[i][altoInicial-1][k]=false;

        // Revisits the same index, since the layer shifted into it may also be full. Example:
        // layers 3 and 4 full; at j = 3 layer 4 drops to 3, j-- and the loop's j++ return to 3, it
        // is removed too, and 2 is returned.
        j--;
      }
    }
    return filasBajadas;
  }  
}
