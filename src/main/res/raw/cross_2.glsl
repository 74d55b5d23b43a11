// Fragment shader: cool tint
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;

void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(color.r * 0.9, color.g, min(color.b * 1.1, 1.0), color.a);
}
