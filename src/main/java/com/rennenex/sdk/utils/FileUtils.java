/*
 * Static helpers over java.io.File for creating, checking, deleting, renaming, copying, reading
 * and writing files and directories. The writers go through createFile, which uses createDir to
 * make any missing parent directories before it creates the file. The path-based copy and rename
 * also call createDir for the target's directory. The SD variants join a relative name onto
 * FileEnv.getInstance().getSDPath() with FileNameUtils.combine, then call the matching
 * absolute-path method. Boolean methods report failure as false, while the creators, writers and
 * readers throw IOException.
 */
package com.rennenex.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/**
 * 文件操作工具类
 *
 */
public class FileUtils {
	
	/**
	 * 创建一个文件,如果文件已经存在,并且不是一个目录,则不作任何处理,如果所在的目录不存在,则创建对应的目录
	 * @param aFileName 文件的绝对路径包括目录和文件名称
	 * @return 创建的文件对象
	 * @throws IOException 如果不是绝对路径、目录创建失败或者目标是一个目录,则抛出异常
	 */
	public static File createFile(String aFileName) throws IOException {
		// A null or empty directory part from FileNameUtils is rejected before anything touches
		// the disk.
		String dirName = FileNameUtils.getDirectoryName(aFileName);
		if(dirName == null || dirName.length() == 0){
			throw new IOException("not absolute path");
		}
		if(!createDir(dirName)){
			throw new IOException("not create dir");
		}
		// The directory check runs after createDir, so the parent directories may already exist
		// when this throws.
		File file = new File(aFileName);
		if(file.isDirectory()){
			throw new IOException("is directory");
		}
		// An existing file is returned untouched with its content kept, which lets writeFile
		// append to it; the boolean from createNewFile is not checked.
		if(!file.exists()){
			file.createNewFile();
		}
		return file;
	}
	
	/**
	 * 判断一个文件是否存在,如果存在,并且是一个文件,则返回true,否则返回false
	 * @param aFileName 文件的绝对路径包括目录和文件名称
	 * @return 如果存在返回true，否则返回false
	 */
	public static boolean isExistsFile(String aFileName){
		File file = new File(aFileName);
		// Returns true only for an existing path that is not a directory.
		return file.exists() && !file.isDirectory();
	}
	
	/**
	 * 删除一个文件,如果文件存在,并且是文件,则删除文件,否则不进行任何操作
	 * @param aFileName 文件的绝对路径包括目录和文件名称
	 * @return 如果删除成功返回true,否则返回false
	 */
	public static boolean deleteFile(String aFileName) {
		boolean flag = false;
		File file = new File(aFileName);
		// Missing paths and directories return false without calling delete.
		if(file.exists() && !file.isDirectory()){
			flag = file.delete();
		}
		return flag;
	}
	
	/**
	 * 更改文件名称,如果原有文件存在并且是文件,则更改文件名称
	 * @param aOldFileName 原有文件的绝对路径包括目录和文件名称
	 * @param aNewFileName 新有文件的绝对路径包括目录和文件名称
	 * @param aCoverFlag 当目标文件存在时,是否覆盖，true是覆盖，false不覆盖
	 * @return 如果更改成功,则返回true,否则返回false
	 */
	public static boolean renameFile(String aOldFileName, String aNewFileName, boolean aCoverFlag) {
		boolean flag = false;
		File oldFile = new File(aOldFileName);
		if(oldFile.exists() && !oldFile.isDirectory()){
			File newFile = new File(aNewFileName);
			// With aCoverFlag false, an existing target makes this return false. With it true,
			// whether renameTo replaces an existing file depends on the platform's File.renameTo.
			if(!newFile.isDirectory()){
				if(aCoverFlag || !newFile.exists()){
					String newDirName = FileNameUtils.getDirectoryName(aNewFileName);
					if(createDir(newDirName)){
						flag = oldFile.renameTo(newFile);
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * 复制文件,如果原有文件存在并且是文件,则复制文件
	 * @param aSrcFileName 原有文件的绝对路径包括目录和文件名称
	 * @param aDestFileName 新有文件的绝对路径包括目录和文件名称
	 * @param aCoverFlag 当目标文件存在时,是否覆盖，true是覆盖，false不覆盖
	 * @param aAppend 是否追加写 true是追加写，false不追加
	 * @return 如果复制成功,则返回true,否则返回false
	 */
	public static boolean copyFile(String aSrcFileName, String aDestFileName, boolean aCoverFlag, boolean aAppend) {		boolean flag = false;
		File srcFile = new File(aSrcFileName);
		if(srcFile.exists() && !srcFile.isDirectory()){
			File destFile = new File(aDestFileName);
			if(!destFile.isDirectory()){
				if(aCoverFlag || !destFile.exists()){
					String destDirName = FileNameUtils.getDirectoryName(aDestFileName);
					if(createDir(destDirName)){
						try {
							copyFile(srcFile, destFile, aAppend);
							flag = true;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * 创建目录,如果目录已经存在则直接返回成功,如果该路径是一个文件则返回失败
	 * @param aDirName 创建的目录或文件夹名称，如果目录下的任意一级不存在都会创建
	 * @return 如果创建目录成功,则返回true,否则返回false
	 */
	public static boolean createDir(String aDirName) {
		boolean result = false;
		File file = new File(aDirName);
		
		// A regular file at this path leaves result false, an existing directory gives true, and
		// otherwise mkdirs creates every missing level and reports whether it succeeded.
		if(file.isFile()){
			
		}else if(file.exists()){
			result = true;
		}else{
			result = file.mkdirs();
		}
		return result;
	}
	
	/**
	 * 删除文件夹,如果文件夹存在并且不是文件,则删除文件夹
	 * @param aDirName 文件夹或目录的绝对路径,删除的规则是由下到上删除,也就是先递归删除子目录,然后在删除当前目录
	 * @return 如果删除成功,则返回true,否则返回false
	 */
	public static boolean deleteDir(String aDirName) {
		boolean result = false;
		File file = new File(aDirName);
		// result is true whenever the path exists and is not a regular file, because delete
		// reports nothing back; entries that fail to delete do not change it.
		if(file.exists() && !file.isFile()){
			delete(file);
			result = true;
		}
		return result;
	}
	
	/**
	 * 写入一个字符串到文件中,如果文件不存在则创建文件,如果文件存在则根据aAppend覆盖或追加原有文件数据
	 * @param aFileName 文件的绝对路径包括目录和文件名称
	 * @param aData 写入的数据
	 * @param aDataEncoding aData字符串的编码集
	 * @param aAppend 是否追加写 true是追加写，false不追加
	 * @throws IOException 如果写数据失败,则抛出异常
	 */
	public static void writeFile(String aFileName, String aData, String aDataEncoding, boolean aAppend) throws IOException {
		// Null data or encoding fails before any file is created. An unknown charset name makes
		// getBytes throw UnsupportedEncodingException, which is itself an IOException.
		if(aData == null || aDataEncoding == null){
			throw new IOException("data error");
		}
		byte[] data = aData.getBytes(aDataEncoding);
		if(data == null){
			throw new IOException("data error");
		}
		File file = createFile(aFileName);
		// aAppend false truncates the file that createFile returned; true writes after its current
		// end.
		try (FileOutputStream fos = new FileOutputStream(file, aAppend)) {
			fos.write(data);
			fos.flush();
		}
	}
	
	/**
	 * 写入一个文件数据,如果文件存在则覆盖原有文件数据,如果文件不存在则创建文件,同时创建不存在的目录
	 * @param aFileName 文件的绝对路径包括目录和文件名称
	 * @param aData 写入的数据
	 * @throws IOException 如果写数据失败,则抛出异常
	 */
	public static void writeFile(String aFileName, byte[] aData) throws IOException{
		File file = createFile(aFileName);
		// The append flag is false, so any existing content is replaced.
		try (FileOutputStream fos = new FileOutputStream(file, false)) {
			fos.write(aData);
			fos.flush();
		}
	}
	
	/**
	 * 读取一个文本文件数据,如果文件不存在或者是目录则抛出异常
	 * @param aFileName 读取的文件绝对路径
	 * @param aDataEncoding 要读取的当前文件编码格式
	 * @return 文件数据，如果数据为空，则会返回一个空字符串
	 * @throws IOException
	 */
	public static String readFile(String aFileName, String aDataEncoding) throws IOException{
        File file = new File(aFileName);
        if(!file.exists() || file.isDirectory()){
        	throw new IOException("file error");
        }
        // The encoding is checked only after the file checks pass.
        if(aDataEncoding == null){
        	throw new IOException("data encoding error");
        }
        String fileData = "";
        try (FileInputStream fis = new FileInputStream(file)) {
            // The buffer is sized from available(); an empty file skips the read and returns the
            // initial "".
            int length = fis.available();
            if(length > 0){
                byte[] buffer = new byte[length];
                fis.read(buffer);
                fileData = EncodingUtils.getString(buffer, aDataEncoding);
            }
        }
		return fileData;
	}
	
	/**
	 * 读取一个文件数据,如果文件不存在或者是目录则抛出异常,如果文件为空,则返回空
	 * @param aFileName 读取的文件绝对路径
	 * @return 文件数据
	 * @throws IOException
	 */
	public static byte[] readFileToByte(String aFileName) throws IOException{
		byte[] buffer = null;
        File file = new File(aFileName);
        if(!file.exists() || file.isDirectory()){
        	throw new IOException("file error");
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            int length = fis.available();
            // For an empty file buffer stays null, so this returns null where readFile would
            // return "".
            if(length > 0){
                buffer = new byte[length];
                fis.read(buffer);
            }
        }
		return buffer;
	}
	
	public static boolean createSDDir(String aDirName) {
		// The name is taken relative to the SD path, and the directory is made with createDir's
		// rules.
		String dirName = FileNameUtils.combine(FileEnv.getInstance().getSDPath(), aDirName);
		return createDir(dirName);
	}
	
	public static boolean deleteSDDir(String aDirName) {
		String dirName = FileNameUtils.combine(FileEnv.getInstance().getSDPath(), aDirName);
		return deleteDir(dirName);
	}
	
	public static File createSDFile(String aFileName) throws IOException {
		// The combined path must have a directory part, or createFile throws.
		String fileName = FileNameUtils.combine(FileEnv.getInstance().getSDPath(), aFileName);
		return createFile(fileName);
	}
	
	public static boolean isExistsSDFile(String aFileName){
		String fileName = FileNameUtils.combine(FileEnv.getInstance().getSDPath(), aFileName);
		return isExistsFile(fileName);
	}
	
	public static boolean deleteSDFile(String aFileName){
		String fileName = FileNameUtils.combine(FileEnv.getInstance().getSDPath(), aFileName);
		return deleteFile(fileName);
	}
	
	public static boolean renameSDFile(String aOldFileName, String aNewFileName, boolean aCoverFlag) {
		String oldFileName = FileNameUtils.combine(FileEnv.getInstance().getSDPath(), aOldFileName);
		String newFileName = FileNameUtils.combine(FileEnv.getInstance().getSDPath(), aNewFileName);
		return renameFile(oldFileName, newFileName, aCoverFlag);
	}
	
	public static boolean copySDFile(String aSrcFileName, String aDestFileName, boolean aCoverFlag, boolean aAppend) {
		String srcFileName = FileNameUtils.combine(FileEnv.getInstance().getSDPath(), aSrcFileName);
		String destFileName = FileNameUtils.combine(FileEnv.getInstance().getSDPath(), aDestFileName);
		return copyFile(srcFileName, destFileName, aCoverFlag,aAppend);
	}
	
	public static void writeSDFile(String aFileName, String aData, String aDataEncoding, boolean aAppend) throws IOException {
		String fileName = FileNameUtils.combine(FileEnv.getInstance().getSDPath(), aFileName);
		writeFile(fileName, aData, aDataEncoding, aAppend);
	}
	
	public static String readSDFile(String aFileName, String aDataEncoding) throws IOException{
		String fileName = FileNameUtils.combine(FileEnv.getInstance().getSDPath(), aFileName);
		return readFile(fileName, aDataEncoding);
	}
	
	/**
	 * Recurses depth first so each directory is already emptied when its own delete runs. A null
	 * listFiles result is treated as an empty directory. Null or missing paths do nothing, and
	 * failed deletes are not reported.
	 */
	public static void delete(File aFile) {
		if(aFile != null){
			if(aFile.isFile()){
				aFile.delete();
			}else if(aFile.isDirectory()){
				File[] childFiles = aFile.listFiles();
				if(childFiles != null && childFiles.length != 0){
					for(int i = 0; i < childFiles.length; ++i){
						delete(childFiles[i]);
					}
					aFile.delete();
				}else{
					aFile.delete();
				}
			}
		}
	}
	
	/**
	 * Unlike the path-based overload, this does not create the target's parent directory.
	 * FileOutputStream creates the target file if it is missing, and aAppend decides between
	 * appending and truncating.
	 */
	public static void copyFile(File aSrcFile, File aDestFile, boolean aAppend) throws IOException {
		if(aSrcFile == null || !aSrcFile.exists() || aSrcFile.isDirectory()){
			throw new IOException("src file error");
		}
		if(aDestFile == null || aDestFile.isDirectory()){
			throw new IOException("dest file error");
		}
        // Try-with-resources closes both streams even when a read or write throws.
        try (FileInputStream fis = new FileInputStream(aSrcFile);
        		FileOutputStream fos = new FileOutputStream(aDestFile, aAppend)) {
        	byte[] buf = new byte[1024];
        	int readLen = 0;
        	// Copies in 1024-byte chunks until read returns -1, writing only readLen bytes so a
        	// short last chunk adds no stale data.
        	while((readLen = fis.read(buf)) != -1){
        		fos.write(buf, 0, readLen);
        	}
        	fos.flush();
        }
	}
}
