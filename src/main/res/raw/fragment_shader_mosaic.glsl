// Fragment shader: mosaic (blocks of uBlockSize texture units)
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 uBlockSize;

void main() {
    vec2 block = (floor(vTextureCoord / uBlockSize) + 0.5) * uBlockSize;
    gl_FragColor = texture2D(sTexture, block);
}
