/*
 * Escapes text onto one line and back. encodeString turns each backslash into two and each newline
 * into backslash-n, and decodeString reverses that.
 */
package unnamed;

public class StringCodec{
	
	public String decodeString(String s){
		char[] in_s=s.toCharArray();
		int in_len=in_s.length;
		// Output is never longer than input, and j counts chars written, e.g. the four chars a, \,
		// n, b decode to three.
		char[] out_s=new char[in_len];
		int j=0;
		for(int i=0;i<in_len;i++){
			if(in_s[i]=='\\'){
				i++;
				if(in_s[i]=='\\') out_s[j++]='\\';
				else if(in_s[i]=='n') out_s[j++]='\n';			
			}else out_s[j++]=in_s[i];
		}	
		return new String(out_s,0,j);
	} 

// returns num of times char appears in text
	public int countCharacters(String s,char search){
		int count=0;
		char[] c=s.toCharArray();
		for(int i=0;i<c.length;i++)
			if (c[i]==search)count++;
		return count;
	}

	public String encodeString(String s){
		int num_slash=countCharacters(s,'\\');
		int num_nl=countCharacters(s,'\n');	
		char[] in_s=s.toCharArray();
		// Exact size, one extra char per backslash or newline, so a plus newline becomes the three
		// chars a, \, n.
		char[] out_s=new char[in_s.length+num_slash+num_nl];
		
		int j=0;
		for(int i=0;i<in_s.length;i++){	
			if(in_s[i]=='\\'){
				out_s[j++]='\\';
				out_s[j++]='\\';
			}else if(in_s[i]=='\n'){
				out_s[j++]='\\';
				out_s[j++]='n';
			}else out_s[j++]=in_s[i];
		}
		
		
		return new String(out_s);
	}
}
