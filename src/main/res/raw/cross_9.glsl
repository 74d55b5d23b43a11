// Fragment shader: green tint
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;

void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(color.r * 0.95, min(color.g * 1.1, 1.0), color.b * 0.95, color.a);
}
