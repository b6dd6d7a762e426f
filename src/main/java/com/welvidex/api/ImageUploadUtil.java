/*
 * Sends files and text fields to a service as a hand-built multipart/form-data POST over
 * HttpURLConnection. Each public upload method opens a connection from the client's toUrl, writes
 * the file parts, then text parts from the JSONObject, then the closing delimiter, and returns the
 * body read by readResponse. The image writers add file-name entries to that JSONObject before
 * writeParams serializes it, so files must be written first. All requests share one static
 * boundary, and every thrown Exception, including thread interruption, reaches the caller wrapped
 * with the same message.
 */
package com.welvidex.api;

import android.text.TextUtils;
import android.util.Log;

import com.welvidex.client.upload.ConsultCallback;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片工具，格式内容次序固定
 */
public class ImageUploadUtil
{
	/**
	 * Generated once when the class loads and reused by every request; the same value must appear
	 * in the Content-Type header and in each part delimiter.
	 */
	public static String boundary = UUID.randomUUID().toString();
	public static String twoDashes = "--";
	public static String newLine = "\r\n";
	public static String multipartContentType = "multipart/form-data";

	/**
	 * 上传多张图片
	 * 
	 * @param sc
	 *            服务访问对像
	 * @param relativePath
	 *            单个服务页面的相对路径
	 * @param fileList
	 *            需要上传的文件列表
	 * @param property
	 *            文本参数集合
	 * @return 服务返回内容
	 */
	public static String uploadImages(BaseServiceClient sc, String relativePath, List<String> fileList,
			JSONObject property, ConsultCallback callback) throws Exception
	{
		HttpURLConnection conn = null;
		DataOutputStream out = null;

		try
		{
			URL url = sc.toUrl(relativePath);

			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(2000000);
			conn.setConnectTimeout(2000000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Streams the body in 1024-byte chunks, so the total length never has to be known or
			// buffered before sending.
			conn.setChunkedStreamingMode(1024);
			// 设置请求方式
			conn.setRequestMethod("POST");
			// 设置请求内容类型
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "text/html");
			conn.setRequestProperty("connection", "keep-alive");
			// Replaces the text/html value set two lines above, since setRequestProperty
			// overwrites an existing key; only the multipart type with the boundary is sent.
			conn.setRequestProperty("Content-Type", multipartContentType + ";boundary=" + boundary);
			// 获取数据流
			OutputStream os = conn.getOutputStream();
			out = new DataOutputStream(os);

			// 写图片
			if (null != fileList)
			{
				writeImages(fileList, property, out, callback);
			}

			// 写参数
			writeParams(property, out);

			// writeParams strips its final CRLF, so it is restored here before the closing
			// --boundary-- line.
			out.write(newLine.getBytes());

			out.write((twoDashes + boundary + twoDashes + newLine).getBytes());

			out.flush();
			// The body must be complete before getResponseCode, which sends the request and waits
			// for the status.
			out.close();

			int code = conn.getResponseCode();
			// Any status from 200 through 300 counts as success; an empty body is treated as a
			// failure.
			if(code>=200 && code<=300){
				// 读取服务返回信息
				String res = sc.readResponse(conn);
				if (!TextUtils.isEmpty(res)){
					return res;
				}
				else
				{
					throw new Exception("解析数据失败");
				}
			}
			else{
				throw new Exception("连接服务失败");
			}
		}
		catch (InterruptedException e) {
			Log.e("UploadImgUtil","线程取消",e);
			throw new Exception("连接服务失败",e);
		}
		catch (Exception e)
		{
			// Also catches the two exceptions thrown above, so callers see the parse-failure
			// message only as the cause of a connection-failure exception.
			throw new Exception("连接服务失败",e);
		} finally {
			// 释放连接
			try
			{
				// Cleanup errors are swallowed so they cannot hide the result or the original
				// exception; on success out is closed a second time here.
				if (null != conn)
				{
					conn.disconnect();
				}
				if (null != out)
				{
					out.close();
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * 上传单张图片
	 * 
	 * @param sc
	 *            服务访问对像
	 * @param relativePath
	 *            单个服务页面的相对路径
	 * @param fileName
	 *            需要上传的文件路径
	 * @param property
	 *            文本参数集合
	 * @return 服务返回内容
	 */
	public static String uploadImage(BaseServiceClient sc, String relativePath, String fileName, JSONObject property,
			ConsultCallback callback) throws Exception
	{
		HttpURLConnection conn = null;
		try
		{
			URL url = sc.toUrl(relativePath);

			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(2000000);
			conn.setConnectTimeout(2000000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setChunkedStreamingMode(1024);
			// 设置请求方式
			conn.setRequestMethod("POST");
			// 设置请求内容类型
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "text/html");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", multipartContentType + ";boundary=" + boundary);
			// 获取数据流
			OutputStream os = conn.getOutputStream();
			DataOutputStream out = new DataOutputStream(os);

			// With a null path only the text fields and the closing delimiter are sent.
			if (null != fileName)
			{
				writeImage(fileName, property, out, callback);
			}

			writeParams(property, out);

			out.write(newLine.getBytes());

			out.write((twoDashes + boundary + twoDashes + newLine).getBytes());

			out.flush();
			out.close();

			int code = conn.getResponseCode();
			if(code>=200 && code<=300){
				// 读取服务返回信息
				String res = sc.readResponse(conn);
				if (!TextUtils.isEmpty(res))
				{
					return res;
				}
				else
				{
					throw new Exception("解析数据失败");
				}
			} else{
				throw new Exception("连接服务失败");
			}
		}
		catch (InterruptedException e) 
		{	
			Log.e("UploadImgUtil","线程取消",e);
			throw new Exception("连接服务失败",e);
		}
		catch (Exception e)
		{
			throw new Exception("连接服务失败", e);
		}
		finally
		{
			// 释放连接
			try
			{
				if (null != conn)
				{
					conn.disconnect();
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	private static void writeImages(List<String> fileList, JSONObject property, DataOutputStream out,
			ConsultCallback callback) throws IOException, InterruptedException, JSONException
	{
		// i numbers the parts and property keys from 1; j is the zero-based index of the file
		// being streamed and grows only after that file finishes.
		int i = 0;
		int j = 0;
		for (String fileName : fileList) {
			// Thread.interrupted also clears the flag, so an interrupt is acted on once, at a file
			// boundary here or between chunks below.
			if (Thread.interrupted()){
				throw new InterruptedException();
			}
			File f = new File(fileName);
			
			//向服务器发送文件名称
			property.put("fileName"+(i + 1), f.getName());

			StringBuffer sb = new StringBuffer();
			sb.append(twoDashes).append(boundary).append(newLine);
			out.write(sb.append("Content-Disposition: form-data; name=\"img" + (i + 1) + "\"; filename=\""
					+ f.getName() + "\"" + newLine)
					.append("Content-Type: application/octet-stream; charset=utf-8" + newLine)
					.append(newLine).toString().getBytes());
			i++;

			InputStream is = new FileInputStream(f);
			try
			{
				byte[] bytes = new byte[1024];
				int len = 0;
				int curLen = 0;
				// For a file stream, available() serves as the total size; progress is the integer
				// percent sent, e.g. 1024 of 4096 bytes gives 25, reported after every chunk.
				int avila = is.available();
				while ((len = is.read(bytes)) != -1)
				{					
					if (Thread.interrupted()){
						throw new InterruptedException();
					}
					out.write(bytes, 0, len);
					curLen += len;
					
					int value = curLen * 100 / avila;
					if (null != callback) {
						callback.onResult(value, j,fileList.size(), fileName);
					}
					
					if (Thread.interrupted()){
						throw new InterruptedException();
					}
				}
				j++;
				out.write(newLine.getBytes());
			}
			finally
			{
				try
				{
					is.close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}
	
	private static void writeImage(String fileName, JSONObject property, DataOutputStream out,
			ConsultCallback callback) throws IOException, InterruptedException, JSONException
	{
		File f = new File(fileName);
		
		// 向服务器发送文件名称
		property.put("fileName", f.getName());

		StringBuffer sb = new StringBuffer();
		sb.append(twoDashes).append(boundary).append(newLine);
		out.write(sb.append(
				"Content-Disposition: form-data; name=\"img" + "\"; filename=\"" + f.getName() + "\"" + newLine)
				.append("Content-Type: application/octet-stream; charset=utf-8" + newLine)
				.append(newLine).toString().getBytes());

		InputStream is = new FileInputStream(f);
		try
		{
			int value = 0;
			int avila = is.available();
			int curLen = 0;
			byte[] bytes = new byte[1024];
			int len = 0;
			while ((len = is.read(bytes)) != -1)
			{
				out.write(bytes, 0, len);
				curLen += len;
				// Reports only when the whole percent rises, e.g. a 3000-byte file reports 34, 68
				// and then 100.
				int r = (int) (((float) curLen / avila) * 100);
				// 进度增加时才回调
				if (r > value)
				{
					value = r;
					if(null != callback){
						callback.onStatusChanged(value);
					}
				}
				
				if (Thread.interrupted()){
					throw new InterruptedException();
				}
			}
			out.write(newLine.getBytes());
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Writes a fixed part named qq with value 123, then one text part per property key, each as a
	 * delimiter line, a Content-Disposition line, a blank line and the value's toString.
	 */
	private static void writeParams(JSONObject property, DataOutputStream os) throws Exception
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			sb.append(twoDashes + boundary + newLine);
			sb.append("Content-Disposition: form-data; name=\"qq\";" + newLine);
			sb.append(newLine);
			sb.append("123" + newLine);
			Iterator<?> sit = property.keys();
			while (sit.hasNext())
			{
				String key = sit.next().toString();

				sb.append(twoDashes + boundary + newLine);
				sb.append("Content-Disposition: form-data; name=\"" + key + "\";" + newLine);
				sb.append(newLine);
				sb.append(property.get(key).toString() + newLine);
			}

			// 去掉最后的换行符
			String vl = sb.substring(0, sb.length() - 2);
			sb.replace(0, sb.length(), vl);

			// writeUTF encodes in modified UTF-8 after a two-byte length and rejects text over
			// 65535 encoded bytes with UTFDataFormatException, rethrown as a RuntimeException
			// below.
			os.writeUTF(vl);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		catch (JSONException e)
		{

			// A JSONException from property.get becomes a plain Exception with this message; the
			// original is not attached as its cause.
			throw new Exception("参数读取错误");
		}
	}
	
	/**
	 * Same request flow as uploadImages, but each file is sent as a recompressed JPEG through
	 * writeFiles, which leaves property unchanged.
	 */
	public static String uploadFiles(BaseServiceClient sc, String relativePath, List<String> fileList,
			JSONObject property, ConsultCallback callback) throws Exception
	{
		HttpURLConnection conn = null;
		DataOutputStream out = null;

		try
		{
			URL url = sc.toUrl(relativePath);

			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(2000000);
			conn.setConnectTimeout(2000000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setChunkedStreamingMode(1024);
			// 设置请求方式
			conn.setRequestMethod("POST");
			// 设置请求内容类型
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "text/html");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", multipartContentType + ";boundary=" + boundary);
			// 获取数据流
			OutputStream os = conn.getOutputStream();
			out = new DataOutputStream(os);

			// 写图片
			if (null != fileList)
			{
				writeFiles(fileList, property, out, callback);
			}

			// 写参数
			writeParams(property, out);

			out.write(newLine.getBytes());

			out.write((twoDashes + boundary + twoDashes + newLine).getBytes());

			out.flush();
			out.close();

			int code = conn.getResponseCode();
			if(code>=200 && code<=300){
				// 读取服务返回信息
				String res = sc.readResponse(conn);
				if (!TextUtils.isEmpty(res)){
					return res;
				}
				else
				{
					throw new Exception("解析数据失败");
				}
			}
			else{
				throw new Exception("连接服务失败");
			}
		}
		catch (InterruptedException e) {
			Log.e("UploadImgUtil","线程取消",e);
			throw new Exception("连接服务失败",e);
		}
		catch (Exception e)
		{
			throw new Exception("连接服务失败",e);
		} finally {
			// 释放连接
			try
			{
				if (null != conn)
				{
					conn.disconnect();
				}
				if (null != out)
				{
					out.close();
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	private static void writeFiles(List<String> fileList, JSONObject property, DataOutputStream out, ConsultCallback callback) throws IOException, InterruptedException {
		int j=0;
		int i=0;
		for (String fileName : fileList) {
			if (Thread.interrupted()){
				throw new InterruptedException();
			}
			File f = new File(fileName);
			StringBuffer sb = new StringBuffer();
			sb.append(twoDashes).append(boundary).append(newLine);
			// Parts are named file1, file2 and so on, and no file-name entries are added to
			// property.
			out.write(sb.append("Content-Disposition: form-data; name=\"file" + (i + 1) + "\"; fileName=\""
					+ f.getName() + "\"" + newLine)
					.append("Content-Type: application/octet-stream; charset=utf-8" + newLine)
					.append(newLine).toString().getBytes());
			i++;
			// The file is downsampled and re-encoded first, so the bytes sent are the compressed
			// JPEG, not the original file, and available() here is the exact compressed length.
			InputStream is = ImageCompressUtil.getCompressedStream(fileName);
			try
			{
				byte[] bytes = new byte[1024];
				int len = 0;
				int curLen = 0;
				int avila = is.available();
				while ((len = is.read(bytes)) != -1)
				{
					if (Thread.interrupted()){
						throw new InterruptedException();
					}
					out.write(bytes, 0, len);
					curLen += len;
					// Percent is computed against the compressed length, e.g. 2048 of 8192 bytes
					// gives 25, and the callback gets the file's zero-based index and the list
					// size.
					int value = curLen * 100 / avila;
					if (null != callback) {
						callback.onResult(value, j,fileList.size(), fileName);
					}
					if (Thread.interrupted()){
						throw new InterruptedException();
					}
				}
				j++;
				out.write(newLine.getBytes());
			}
			finally
			{
				try
				{
					is.close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}
}
