// Vertex shader: position and two texture coordinates
uniform mat4 uMVPMatrix;
uniform mat4 uTexMatrix;
attribute vec4 aPosition;
attribute vec4 aTextureCoord;
varying vec2 vTextureCoord;
attribute vec4 aTextureCoord2;
varying vec2 vTextureCoord2;

void main() {
    gl_Position = uMVPMatrix * aPosition;
    vTextureCoord = (uTexMatrix * aTextureCoord).xy;
    vTextureCoord2 = aTextureCoord2.xy;
}
