/*
 * Draws decoded I420 frames on a GLSurfaceView with OpenGL ES 2.0. update, called from the decoder
 * thread, copies a frame under this object's lock and requests a render. onDrawFrame, on the GL
 * thread, uploads the three planes as luminance textures under the same lock and draws a
 * full-screen quad whose shader converts YUV to RGB. onSurfaceCreated must run first to build the
 * program and textures.
 */
package com.welvidex.ftcodec;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 远端视频显示：把解码后的I420帧画到GLSurfaceView上（GLES2）
 */
public class VideoRenderer implements GLSurfaceView.Renderer {
    private static final String VERTEX = "attribute vec4 aPos;attribute vec2 aTex;varying vec2 vTex;"
            + "void main(){gl_Position=aPos;vTex=aTex;}";
    /**
     * U and V are centred by subtracting 0.5 before the fixed color matrix. Each sampler reads the
     * red channel, which holds the value of a luminance texture.
     */
    private static final String FRAGMENT = "precision mediump float;varying vec2 vTex;"
            + "uniform sampler2D sY;uniform sampler2D sU;uniform sampler2D sV;void main(){"
            + "float y=texture2D(sY,vTex).r;float u=texture2D(sU,vTex).r-0.5;float v=texture2D(sV,vTex).r-0.5;"
            + "gl_FragColor=vec4(y+1.402*v,y-0.344*u-0.714*v,y+1.772*u,1.0);}";
    /**
     * Four vertices of x, y, s, t in strip order. The screen bottom samples t=1 and the top
     * samples t=0, so the first image row shows at the top.
     */
    private static final float[] QUAD = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    private final GLSurfaceView view;
    private final int[] textures = new int[3];
    private int program;
    private byte[] frame;
    private int width;
    private int height;

    public VideoRenderer(GLSurfaceView view) {
        this.view = view;
    }

    /**
     * 新的一帧I420
     */
    public void update(byte[] yuv, int width, int height) {
        synchronized (this) {
            // I420 is a full Y plane plus quarter-size U and V planes: 640x480 gives
            // 307200+76800+76800 = 460800 bytes. The copy is reallocated only when this size
            // changes.
            int size = width * height * 3 / 2;
            if (frame == null || frame.length != size) {
                frame = new byte[size];
            }
            System.arraycopy(yuv, 0, frame, 0, size);
            this.width = width;
            this.height = height;
        }
        view.requestRender();
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamp-to-edge wrapping and non-mipmap filtering make non-power-of-two plane sizes
            // complete textures under OpenGL ES 2.0.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            // Until the first update, only the clear runs.
            if (frame == null) {
                return;
            }
            GLES20.glUseProgram(program);
            int offset = 0;
            for (int i = 0; i < 3; i++) {
                // Chroma planes are half size in both directions. Offsets run Y, then U, then V,
                // matching sU and sV.
                int w = i == 0 ? width : width / 2;
                int h = i == 0 ? height : height / 2;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                // Rows are tightly packed, so alignment 1 stops GL from expecting padding. An
                // example is the 90-byte chroma row of a 180-pixel frame.
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(frame, offset, w * h));
                // Texture unit i is tied to sampler i, so Y, U and V use units 0, 1 and 2.
                GLES20.glUniform1i(GLES20.glGetUniformLocation(program, i == 0 ? "sY" : i == 1 ? "sU" : "sV"), i);
                offset += w * h;
            }
        }
        FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        // The 16-byte stride is one vertex of four floats. Position 0 gives x,y and position 2
        // gives s,t.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
