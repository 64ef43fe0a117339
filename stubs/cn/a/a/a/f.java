// Stand-in for the download library's record of one download (cn.a.a.a): sizes, file name and folder.
package cn.a.a.a;

/**
 * 一个下载任务的记录。
 */
public class f {
	/** 文件总长度 */
	public int a;
	/** 已下载长度 */
	public int b;
	/** 文件名 */
	public String c;
	/** 保存目录 */
	public String d;
	/** 下载地址 */
	public String e;
}
