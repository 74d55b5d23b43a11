// Fragment shader: soft skin (averages the pixel with its neighbours)
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 uTexelSize;

void main() {
    vec4 sum = texture2D(sTexture, vTextureCoord) * 4.0;
    sum += texture2D(sTexture, vTextureCoord + vec2(uTexelSize.x, 0.0));
    sum += texture2D(sTexture, vTextureCoord - vec2(uTexelSize.x, 0.0));
    sum += texture2D(sTexture, vTextureCoord + vec2(0.0, uTexelSize.y));
    sum += texture2D(sTexture, vTextureCoord - vec2(0.0, uTexelSize.y));
    gl_FragColor = sum / 8.0;
}
