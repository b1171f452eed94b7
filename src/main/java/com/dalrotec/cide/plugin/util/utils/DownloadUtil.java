/*
 * Downloads a file from a URL to a local path in two ways and times them. main runs the
 * buffered-stream copy, then the channel transfer to the same target file, so the second write
 * replaces the first. It then prints each elapsed time in milliseconds.
 */
package com.dalrotec.cide.plugin.util.utils;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public class DownloadUtil {
    public static void main(String[] args) {
        // Arguments are used only when at least two are given; with zero or one argument, both the
        // URL and the target path fall back to the built-in defaults.
        String url = args.length > 1 ? args[0] : "http://203.0.113.10/cide-plugin-jstack-2.0.0.jar";
        String fileName = args.length > 1 ? args[1] : "C:\\cide-0.2.3\\cfets\\download\\cide-plugin-jstack-2.0.0.jar";
        long start1 = System.currentTimeMillis();
        // downloadIo swallows its own IOException, so a failed first download still lets the
        // timing and the NIO attempt run.
        downloadIo(url,fileName);
        long start2 = System.currentTimeMillis();
        try {
            downloadNio(url,fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        long start3 = System.currentTimeMillis();
        System.out.println("IO:"+(start2-start1));
        System.out.println("NIO:"+(start3-start2));
    }

    /**
     * IO流下载
     * @param url 文件地址
     * @param fileName 保存路径
     */
    public static void downloadIo(String url,String fileName){
        try(BufferedInputStream in = new BufferedInputStream(new URL(url).openStream());
            FileOutputStream fileOutputStream = new FileOutputStream(fileName)
        ){
            byte dataBuffer[] = new byte[1024];
            int bytesRead;
            // read returns -1 at end of stream; each chunk of up to 1024 bytes is written with its
            // actual count, so a short last read writes no stale bytes.
            while ((bytesRead = in.read(dataBuffer, 0, dataBuffer.length)) != -1) {
                fileOutputStream.write(dataBuffer, 0, bytesRead);
            }
        } catch (IOException e) {
            // 下载失败时忽略
        }
    }

    /**
     * NIO下载
     * @param url 文件地址
     * @param fileName 保存路径
     * @throws IOException
     */
    public static void downloadNio(String url,String fileName) throws IOException {
        try (ReadableByteChannel readableByteChannel = Channels.newChannel(new URL(url).openStream());
             FileOutputStream fileOutputStream = new FileOutputStream(fileName);
             FileChannel fileChannel = fileOutputStream.getChannel()) {
            // A single transfer starting at file position 0 asks for up to Long.MAX_VALUE bytes,
            // so the count never caps the copy; failures propagate to the caller.
            fileChannel.transferFrom(readableByteChannel, 0, Long.MAX_VALUE);
        }
    }
}
