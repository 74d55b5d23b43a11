// Fragment shader: tone curve from a 256x1 lookup texture (red, green, blue channels)
#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 vTextureCoord;
uniform samplerExternalOES sTexture;
uniform sampler2D uToneCurveTexture;

void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    float r = texture2D(uToneCurveTexture, vec2(color.r, 0.0)).r;
    float g = texture2D(uToneCurveTexture, vec2(color.g, 0.0)).g;
    float b = texture2D(uToneCurveTexture, vec2(color.b, 0.0)).b;
    gl_FragColor = vec4(r, g, b, color.a);
}
