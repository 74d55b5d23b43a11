// Fragment shader: more contrast
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;

void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(clamp((color.rgb - 0.5) * 1.2 + 0.5, 0.0, 1.0), color.a);
}
