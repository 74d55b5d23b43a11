// Fragment shader: warm tint
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;

void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(min(color.r * 1.1, 1.0), color.g, color.b * 0.9, color.a);
}
