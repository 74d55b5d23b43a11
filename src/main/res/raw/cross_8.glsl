// Fragment shader: less contrast
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;

void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4((color.rgb - 0.5) * 0.8 + 0.5, color.a);
}
