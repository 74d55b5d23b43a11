// Fragment shader: faded
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;

void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(mix(color.rgb, vec3(0.5), 0.2), color.a);
}
