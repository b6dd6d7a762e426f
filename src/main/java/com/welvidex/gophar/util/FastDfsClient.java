/*
 * Both methods repeat one setup: fixed settings and a one-entry "host:port" array go to static
 * calls on org.a.b.a, then a FastDfsConnectionFactory built from the context supplies the two
 * objects that construct org.a.b.d. uploadFile passes the filename and joins the first two
 * returned strings; deleteFile passes groupName and remoteFilename.
 */
package com.welvidex.gophar.util;

import android.content.Context;

import java.io.IOException;

public class FastDfsClient {

    /**
     *  @param context Application context
     *  @param filename local file name
     *  @param servers tracker host
     *  @param port tracker port
     *  @return remote path of the uploaded file
     */
    public static String uploadFile(Context context, String filename, String servers, String port) throws IOException, org.a.a.b {
        org.a.b.a.b("FastDFS1234567890");
        org.a.b.a.c(8080);
        org.a.b.a.a(5);
        org.a.b.a.a("UTF-8");
        org.a.b.a.a(false);
        org.a.b.a.b(30);

        // 直接硬代码编写tracker服务器地址
        String[] array = new String[]{servers + ":" + port};
        // servers and port are joined as given with no checks, so "host" and "22122" give the
        // single entry "host:22122".
        org.a.b.a.a(array);
        org.a.b.a.a();

        FastDfsConnectionFactory connectionFactory = new FastDfsConnectionFactory(context);
        org.a.b.h trackerServer = connectionFactory.b();
        org.a.b.e trackerFetcher = connectionFactory.a(trackerServer, null);
        org.a.b.d storageClient = new org.a.b.d(trackerServer, trackerFetcher);
        String[] json = storageClient.a(filename, null, null);
        trackerServer.c();

        // The returned array needs at least two elements; {"group1", "M00/x.jpg"} yields
        // "group1/M00/x.jpg".
        return json[0].toString()+"/"+json[1];
    }


    /**
     * Unlike uploadFile this is an instance method and returns nothing, so only an exception
     * signals failure.
     */
    public void deleteFile(Context context, String groupName, String remoteFilename, String servers, String port) throws IOException, org.a.a.b {
        org.a.b.a.b("FastDFS1234567890");
        org.a.b.a.c(8080);
        org.a.b.a.a(5);
        org.a.b.a.a("UTF-8");
        org.a.b.a.a(false);
        org.a.b.a.b(30);

        // 直接硬代码编写tracker服务器地址
        String[] array = new String[]{servers + ":" + port};
        org.a.b.a.a(array);
        org.a.b.a.a();

        FastDfsConnectionFactory connectionFactory = new FastDfsConnectionFactory(context);
        org.a.b.h trackerServer = connectionFactory.b();
        org.a.b.e trackerFetcher = connectionFactory.a(trackerServer, null);
        org.a.b.d storageClient = new org.a.b.d(trackerServer, trackerFetcher);
        storageClient.a(groupName, remoteFilename);
    }

}
