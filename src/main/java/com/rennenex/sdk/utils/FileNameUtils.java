package com.rennenex.sdk.utils;

public class FileNameUtils {

	/**
	 * The separator is '/', the same character combine tests for; 0x2e below is '.'.
	 */
	private static final char s_separator = 0x2f;

	/* *************************************************************************
	   公开过程	changeExtension
	
	   功　　能	修改文件名的扩展名
	            
	   参　　数	aFileName	原文件名
	   				_extension	新扩展名
	   
	   返回参数	修改后文件名
	   
	   说　　明	输入文件名可以包含路径
	            
	            当输入文件名为空（包括空串和null）时，返回原始值。否则总是返回
	            新字符串（即使新旧字符串相同）。
	            
	            当输入文件名有扩展名时，重置扩展名为_extension；否则追加扩展名
	            _extension。无论哪种情况，只要_extension为null，即去除扩展名。
	            
	   例		changeExtension(null, "bmp")                      return null
	            changeExtension("", "bmp")                        return ""
	            changeExtension("   ", "bmp")                     return "   .bmp"
	            changeExtension("abc", null)                      return "abc"
	            changeExtension("abc", "bmp")                     return "abc.bmp"
	            changeExtension("abc.", "bmp")                    return "abc.bmp"
	            changeExtension("abc.dll", null)                  return "abc"
	            changeExtension("abc.dll", "bmp")                 return "abc.bmp"
	            changeExtension("hello.world/download", "bmp")    return "hello.world/download.bmp"
	            changeExtension("hello.world/download.", "bmp")  return "hello.world/download.bmp"
	            changeExtension("hello.world/download.dll", null) return "hello.world/download"
	            
	*/
	public static String changeExtension(String aFileName, String _extension)
	{		
		if( (aFileName == null) || (aFileName.length() == 0) ) return aFileName;
		
		StringBuffer strRet = new StringBuffer();
		
		int idxDir = aFileName.lastIndexOf(s_separator);
		int idxExt = aFileName.lastIndexOf( (char)0x2e);
		
		// A dot before the last separator belongs to a directory, so the name counts as having no
		// extension, e.g. "hello.world/download".
		if( (idxExt < 0) || (idxDir > idxExt) )
		{
			strRet.append(aFileName);
			if(_extension != null)
			{
				strRet.append( (char)0x2e );
				strRet.append(_extension);
			}
		}
		else
		{
			if(_extension != null)
			{
				// The dot is kept and only the text after it is replaced, so "abc." with "bmp"
				// gives "abc.bmp".
				strRet.append(aFileName.substring(0, idxExt + 1));
				strRet.append(_extension);
			}
			else
				strRet.append(aFileName.substring(0, idxExt));
		}
		
		return strRet.toString();
	}
	
	/* *************************************************************************
	   公开过程	getDirectoryName
	
	   功　　能	获取文件名中的目录名部分
	   
	   参　　数	aFileName	文件名
	   
	   返回参数	目录名
	   
	   说　　明	输入文件名可以为不包含路径信息的文件名。
	            
	            此方法与File对象中的getParent成员所使用的算法不完全相同。
	            具体差别参加下例中有关“/dir1/dir2/dir3”的测试。
	            
	            与下面这条语句(Java)的差别在于：输入文件名不含路径，返回结果不同。
	            return aFileName == null ? null : new File(aFileName).getParent();
	            
	   例		getDirectoryName(null)            return null
	            getDirectoryName("abc")           return null
	            getDirectoryName("/abc")          return "/"
	            getDirectoryName("abc/")          return "abc/"
	            getDirectoryName("abc/file")      return "abc/"
	            getDirectoryName("/dir1/file")    return "/dir1/"
	            getDirectoryName("/dir1/dir2/")   return "/dir1/dir2/"
	            getDirectoryName("/dir1/dir2/file") return "/dir1/dir2/"
	            getDirectoryName("/dir1/dir2/dir3/") return "/dir1/dir2/dir3/"
	            getDirectoryName("/dir1/dir2/dir3")  return "/dir1/dir2/"
	            
	*/
	public static String getDirectoryName(String aFileName)
	{
		String strRet = null;
		
		if( (aFileName != null) && (aFileName.length() != 0) )
		{			
			int idxDir = aFileName.lastIndexOf(s_separator);
			// The directory keeps its trailing separator. A name with no separator gives null, not
			// "".
			if(idxDir >= 0) strRet = aFileName.substring(0, idxDir + 1);			
		}
		
		return strRet;
	}

	/* *************************************************************************
	   公开过程	getFileName
	
	   功　　能	从文件名中获取文件名部分 
	   
	   参　　数	aFileName	文件名
	   
	   返回参数	文件名
	   
	   说　　明	如果输入文件名字符串不包含路径分隔符，则返回该字符串。否则返回
	         		最后一个路径分隔符之后的部分（包括扩展名）；若以路径分隔符
	         		结尾，则返回null。
	         	
	   例		getFileName(null)               return null
	            getFileName("abc")              return "abc"
	            getFileName("/dir1/dir2/dir3.") return "dir3."
	            getFileName("/dir1/dir2/file")  return "file"         
	            getFileName("abc/")             return null
	            getFileName("/dir1/dir2/")      return null
	                  
	*/ 
	public static String getFileName(String aFileName)
	{
		// Return null if not pass in
		if( (aFileName == null) || (aFileName.length() == 0) ) return null;
		
		// Or else go further ...
		String strRet = aFileName;
		int idxDir = aFileName.lastIndexOf(s_separator);
		
		if(idxDir >= 0)
		{
			// A trailing separator means there is no file part, so the result is null.
			if(idxDir + 1 == aFileName.length()) strRet = null;
			else strRet = aFileName.substring(idxDir + 1);
		}		
		return strRet;
	}
	
	/* *************************************************************************
	   公开过程	getExtension
	
	   功　　能	获取文件名的扩展名（不含点号）
	   
	   参　　数	aFileName	文件名
	   
	   返回参数	文件名的扩展名
	   
	   说　　明	返回文件最后一个点号之后的字符串
	   
	   例		getExtension(null)    return null
	            getExtension("abc")   return null
	            getExtension("abc.")  return ""
	            getExtension("abc.k") return "k"
	            getExtension("abc.kk") return "kk"
	            getExtension("abc.kkk") return "kkk"
	            getExtension("abc.kkkk") return "kkkk"
	            getExtension("abc.kk.txt") return "txt"

	*/
	public static String getExtension(String aFileName)
	{
		String strRet = null;
		
		if( (aFileName != null) && (aFileName.length() != 0) )
		{		
			int idxDir = aFileName.lastIndexOf(s_separator);
			int idxExt = aFileName.lastIndexOf( (char)0x2e);
			// With no separator idxDir is -1, so any dot counts. "abc." gives "", which differs
			// from null.
			if( (idxExt >= 0) && (idxDir <= idxExt) )	strRet = aFileName.substring(idxExt + 1);	
		}		
		
		return strRet;
	}

	/* *************************************************************************
	   公开过程	combine
	
	   功　　能	连接路径与文件名（或路径与路径）
	   
	   参　　数	aPath1	路径 1
	   			aPath2	路径 2
	   
	   返回参数	合并后的路径
	   
	   说　　明	参数顺序是有差别的。
	            String dir = "/dev";
	            String file = "test.dll";
	            String dll = FileNameUtils.combine(dir, file);
	            
	            两段路径之间如果都没有分隔符'/'，则会在中间添加此字符；如果都有，
	            则只保留一个。
	            
	   例		combine(null, null)             return null
	   		    combine("", "")                 return ""
	   		    combine("abc", "")              return "abc"
	   		    combine("", "abc")              return "abc"
	            combine("abc", "123")           return "abc/123"
	            combine("abc/", "123")          return "abc/123"
	            combine("abc/", "/123")         return "abc/123"
	            combine("abc", "/123/")         return "abc/123/"
	            combine("abc/", "/123/")        return "abc/123/"
	*/
	public static String combine(String aPath1, String aPath2)
	{
		// If either argument is null, aPath1 is returned unchanged, so combine("abc", null) gives
		// "abc" and combine(null, "x") gives null.
		if( (aPath1 == null) || (aPath2 == null) ) return aPath1;
		
		int len1 = aPath1.length();
		int len2 = aPath2.length();
		
		if(len2 == 0) return aPath1;
		if(len1 == 0) return aPath2;			
		
		StringBuffer strRet = new StringBuffer(aPath1);
		
		boolean tFlag = (aPath1.charAt(len1 - 1)) == '/';
		boolean hFlag = (aPath2.charAt(0) == '/');
		
		// Only one separator is dropped at the join, so "abc/" with "//x" gives "abc//x".
		if(tFlag && hFlag)
			strRet.append(aPath2.substring(1));
		else if( (tFlag && !hFlag) || (!tFlag && hFlag) )
			strRet.append(aPath2);
		else
		{
			strRet.append('/');
			strRet.append(aPath2);
		}
		
		return strRet.toString();
	}

	/* *************************************************************************
	   公开过程	getFileNameWithoutExtension
	
	   功　　能	从文件中获取不含扩展名的文件名

	   参　　数	aFileName	文件名
	   
	   返回参数	文件名
	   
	   说　　明	只有在输入文件名非空的情况下才返回有效值。即使文件名不包含扩展
	            名，也返回不含路径的文件名。除此之外的其它所有情形都返回null。
	            
	   例		getFileNameWithoutExtension(null)      return null
	            getFileNameWithoutExtension("")       return null
	            getFileNameWithoutExtension("abc")    return "abc"
	            getFileNameWithoutExtension("abc.")   return "abc"
	            getFileNameWithoutExtension("abc.txt")  return "abc"
	            getFileNameWithoutExtension("/dir1/dir2/dir3/file.dll") return "file"
	            getFileNameWithoutExtension("/dir1/dir2/dir3.txt") return "dir3"
	            getFileNameWithoutExtension("/dir1/dir2/dir3.") return "dir3"
	            
	            
	*/
	public static String getFileNameWithoutExtension(String aFileName)
	{
		String strRet = null;
		
		if( (aFileName != null) && (aFileName.length() != 0) )
		{			
			int idxDir = aFileName.lastIndexOf(s_separator);
			int idxExt = aFileName.lastIndexOf( (char)0x2e);
			// ".bashrc" gives "". A path ending in a separator with no dot after it gives null.
			if( (idxExt >= 0) && (idxDir <= idxExt) )
				strRet = aFileName.substring(idxDir + 1, idxExt);	
			else if(idxDir + 1 != aFileName.length())
				strRet = aFileName.substring(idxDir + 1);
		}
		
		return strRet;
	}

	/* *************************************************************************
	   公开过程	convPathFormat
	
	   功　　能	转换目录字符串为合法格式
	   
	   参　　数	aFileName	目录字符串
	   
	   返回参数	转换后路径
	   
	   说　　明	目录名应以FileSeparator结尾。
	   
	   例		convPathFormat(null)         return null
	   			convPathFormat("")           return null
	   			convPathFormat("abc")        return "abc/"
	   			convPathFormat("abc/123")    return "abc/123/"
	   			convPathFormat("abc/123/")   return "abc/123/"
	   	        
	*/
	public static String convPathFormat(String aFileName)
	{
		if( (aFileName == null) || (aFileName.length() == 0) ) return null;
		
		int len = aFileName.length();
		if( (len != 0) && (aFileName.charAt(len - 1) != s_separator) )	
		{
			StringBuffer strRet = new StringBuffer(aFileName);
			strRet.append(s_separator);
			return strRet.toString();
		}
		else
			return aFileName;
	}

	/* *************************************************************************
	   公开过程	convFileFormat
	
	   功　　能	转换文件名字符串为合法格式
	   
	   参　　数	aPath	文件名字符串
	   
	   返回参数	转换后文件名
	   
	   说　　明	当输入参数为空串或null时，返回null，否则返回去除末尾分隔符后的
	            字符串。
	   
	   例 		convFileFormat(null)         return null
	   			convFileFormat("")           return null
	   			convFileFormat("abc")        return "abc"
	   			convFileFormat("abc/")       return "abc"
	   	        
	*/
	public static String convFileFormat(String aPath)
	{
		if( (aPath == null) || (aPath.length() == 0) ) return null;
		
		int len = aPath.length();
		// Only one trailing separator is removed, so "abc//" gives "abc/".
		if( (len != 0) && (aPath.charAt(len - 1) == s_separator) )
			return aPath.substring(0, len - 1);
		else
			return aPath;
	}

	/* *************************************************************************
	   公开过程	hasExtension
	
	   功　　能	确定文件名是否带有扩展名
	   
	   参　　数	aFileName	文件名
	   
	   返回参数	带有扩展名，返回TRUE；否则，返回FALSE
	   
	   说　　明	
	   
	   例		hasExtension(null)		return FALSE
	   			hasExtension("")        return FALSE
	   			hasExtension("/user.temp/user")        return FALSE
	   			hasExtension("/user.temp/user/.")        return TRUE
	   			hasExtension("/user.temp/user/..")        return TRUE
	   			hasExtension("/user.temp/user.")        return TRUE
	   			hasExtension("/user.temp/user.abc")        return TRUE
	   	        
	*/
	public static boolean hasExtension(String aFileName)
	{
		boolean bRet = false;
		
		if( (aFileName != null) && (aFileName.length() != 0) )
		{		
			int idxDir = aFileName.lastIndexOf(s_separator);
			int idxExt = aFileName.lastIndexOf( (char)0x2e);
			// Any dot after the last separator counts, so "/user/." and "/user." both report an
			// extension.
			if( (idxExt >= 0) && (idxDir <= idxExt) )	bRet = true;	
		}		
		
		return bRet;
	}
}
