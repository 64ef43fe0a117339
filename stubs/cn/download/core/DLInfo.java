// Stand-in for the download library's record of one download: sizes, file name and folder.
package cn.download.core;

/**
 * 一个下载任务的记录。
 */
public class DLInfo {
	/** 文件总长度 */
	public int totalBytes;
	/** 已下载长度 */
	public int currentBytes;
	/** 文件名 */
	public String fileName;
	/** 保存目录 */
	public String dirPath;
	/** 下载地址 */
	public String url;
}
