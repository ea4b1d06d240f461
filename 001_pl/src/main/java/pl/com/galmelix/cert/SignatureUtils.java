package pl.com.galmelix.cert;

import java.io.ByteArrayInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.mozilla.jss.a.a;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.K;
import org.mozilla.jss.asn1.L;
import org.mozilla.jss.asn1.T;
import org.mozilla.jss.asn1.V;
import org.mozilla.jss.asn1.Z;
import org.mozilla.jss.asn1.aa;
import org.mozilla.jss.asn1.ac;
import org.mozilla.jss.asn1.ad;
import org.mozilla.jss.asn1.ai;
import org.mozilla.jss.asn1.an;
import org.mozilla.jss.asn1.ay;
import org.mozilla.jss.asn1.q;
import org.mozilla.jss.asn1.r;
import org.mozilla.jss.asn1.w;
import org.mozilla.jss.d.c.t;
import org.mozilla.jss.d.c.v;
import org.w3c.dom.Node;

import pl.com.galmelix.asn1.CertificateChoice;
import pl.com.galmelix.asn1.GeneralName;
import pl.com.galmelix.asn1.PublicKeyInfo;
import pl.com.galmelix.crypto.common.utils.BinaryUtil;
import pl.com.galmelix.crypto.common.utils.ByteUtil;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.CanonicalizationMethod;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.util.ByteArrayUtil;
import pl.com.galmelix.xml.NodeSerializer;
import pl.com.galmelix.xml.XmlCanonicalizer;

public class SignatureUtils
{
	public static List<String> readAttributeValues(org.mozilla.jss.d.a.f attr)
	{
		List<String> encoded;
		aa template = new aa();
		template.a(T.e());
		template.a(GeneralName.getTemplate());
		
		encoded = new ArrayList<String>();
		if (attr.a_4().b().equals(SignatureUtils.strings[20]))
		{
			try 
			{
				Z dec = new Z(template);
				ad video;
				org.mozilla.jss.asn1.j obj;
				
				video = (ad)dec.a(new ByteArrayInputStream(attr.c().a_4()));
				for(int i=0; i < video.a_4(); i++)
				{
					ad mjm = (ad)video.a(i);
					T header = (T) mjm.a(0);
					
					if ( (null == header) || !header.b().equalsIgnoreCase(SignatureUtils.strings[25]) )
						continue;
					obj = mjm.a(1);
					
					GeneralName name = (GeneralName) obj;
					
					if (name.getType()==6) {
						
					    encoded.add( ((w)name.getValue()).toString());
					}
				}
			}
			catch (Exception e)
			{
			    e.printStackTrace();
			}
		}
		
		        
		return encoded;	
	}
	
	public static List<String> readExtensionValues(org.mozilla.jss.d.a.f attr)
	{
		List<String> encoded;
		aa template = new aa();
		template.a(T.e());
		template.a(GeneralName.getTemplate());
		
		encoded = new ArrayList<String>();
		if (attr.a_4().b().equals(SignatureUtils.strings[33]))
		{
			try 
			{
				Z dec = new Z(template);
				ad video;
				org.mozilla.jss.asn1.j obj;
				
				video = (ad)dec.a(new ByteArrayInputStream(attr.c().a_4()));
				for(int i=0; i < video.a_4(); i++)
				{
					ad mjm = (ad)video.a(i);
					T header = (T) mjm.a(0);
					
					if ( (null == header) || !header.b().equalsIgnoreCase(SignatureUtils.strings[30]) )
						continue;
					obj = mjm.a(1);
					

					GeneralName name = (GeneralName) obj;
					
					if (name.getType()==6) {
						
					    encoded.add( ((w)name.getValue()).toString());
					}
					
				}
			}
			catch (Exception e)
			{
			    e.printStackTrace();
			}
		}
		
		        
		return encoded;	
	}
	
	public static List<String> readChainNames(org.mozilla.jss.d.a.f attr)
	{
		List<String> encoded;


		encoded = new ArrayList<String>();
		if (attr.a_4().b().equals(SignatureUtils.strings[11]))
		{
			try 
			{
				Z orig = new Z(GeneralName.getTemplate());
				r atttspecs = new r();
				atttspecs.a( ai.a(0L), orig );
				atttspecs.a( ai.a(1L), new t() );
				
				aa template = new aa();
				L od1; 
				od1 = new L( new ai(0L), atttspecs ); 
				template.b(od1);
				
				L tch;
				tch = new L( new ai(1L), org.mozilla.jss.asn1.e.d() );
				template.b(tch);
				
				L tchptr = new L( new ai(2L), org.mozilla.jss.asn1.e.d() );
				template.b(tchptr);
				
				ad video;
				
				video = (ad)(new Z(template) ).a(new ByteArrayInputStream(attr.c().a_4()));
				for(int i=0; i < video.a_4(); i++)
				{
					ad mjm = (ad)video.a(i);
					
					K authdesc = (K)mjm.a(new ai(0L)); 
					q gnames = (q)authdesc.a_4();
					long index = gnames.a_3().a();
				
					if ( index==0) {
						// tag 0 holds a sequence of names
						ad names = (ad)gnames.a_4();
						GeneralName o;

						for (int i1=0; i1<names.a_4(); i1++) {
							o = (GeneralName)names.a(i1);
							if ( o.getType() ==6) {
								encoded.add(((w)o.getValue()).toString());
							}
						}
					}
				
				}
				

				
			}
			
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		        
		if (encoded.size() > 1 && encoded.get(0).startsWith(SignatureUtils.strings[12])) {
		    Collections.reverse(encoded);
		}
		return encoded;	
	}
	
	/*
	 * Builds a sequence of the given structure, an identifier without
	 * parameters and the input data.
	 */
	public static ad buildSignedPart(a sigAlgorithm, byte[] inputData){
	    
	    org.mozilla.jss.asn1.k signedElement;
        
        
        signedElement = new org.mozilla.jss.asn1.k(inputData,0);
        final ad signedPart1 = new ad();

        signedPart1.a(sigAlgorithm);
        signedPart1.a(new org.mozilla.jss.d.c.d(new T(SignatureUtils.strings[29]), null));
        signedPart1.a(signedElement);
        
        return signedPart1;
	}
	
	public static ad buildEncryptedPart(a encAlgorithm, byte[] encdata){
	    
	    org.mozilla.jss.asn1.k encelement;
	    
	    
	    encelement = new org.mozilla.jss.asn1.k(encdata,0);
	    

        final ad encPart1 = new ad();
        
        encPart1.a(encAlgorithm);
        encPart1.a(new org.mozilla.jss.d.c.d(new T(SignatureUtils.strings[10]), null)); 
        encPart1.a(encelement);
        
        return encPart1;
	}
	
	
	/*
	 * Builds the structure with version 0; its sequence holds one entry made
	 * of an identifier and a set with the given sequence (or an empty one).
	 * Returns null if building fails.
	 * */
	public static a createSession(v P, org.mozilla.jss.d.c.l key, ad signedPart){
	    
	    a result=null;
	    try { 
	        final ay version = new ay(0L);
	        final ac auth = new ac();
	        if (signedPart == null) {
	            signedPart = new ad();
	        }
	        auth.a(signedPart);
	        
	        final ad signedContent = new ad();
	        signedContent.a(new T(SignatureUtils.strings[19]));
	        signedContent.a(auth);
	        
	        final ad attributes = new ad();
	        attributes.a(signedContent);
	        
	        result = new a(version, key, P, attributes);
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
		
		return result;
	}
	
	
	public static a createBareSession(v P, org.mozilla.jss.d.c.l key) { 
        a result=null;
        try { 
            final ay version = new ay(0L);
            final ad data = new ad();
            final ac auth = new ac();
            auth.a(data);
            
            final ad signedContent = new ad();
            signedContent.a(new T(SignatureUtils.strings[28]));
            signedContent.a(auth);
            // the sequence built above is not used; an empty one is passed on
            new ad().a(signedContent);
            
            result = new a(version, key, P, new ad());
        }
        catch (Exception e) {
            
        }
        
        return result;
	}
	
	public static a createSession(PublicKeyInfo P,
            org.mozilla.jss.d.c.l key, ad signedPart)
	{
	    
	    a result=null;
        try { 
            final ay version = new ay(0L);
            final ac auth = new ac();
            if (signedPart == null) {
                signedPart = new ad();
            }
            auth.a(signedPart);
            
            final ad signedContent = new ad();
            signedContent.a(new T(SignatureUtils.strings[28]));
            signedContent.a(auth);
            
            final ad attributes = new ad();
            attributes.a(signedContent);
            
            result = new a(version, key, P, attributes);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
	}
	
	/*
	 * Converts the attributes of the given structure into property values
	 */
	public static Properties parseProperties(org.mozilla.jss.c.w attr) throws Exception
	{	
		Properties ret = new Properties();
		ac attributes;
		
		
		attributes = attr.h();
		org.mozilla.jss.asn1.j obj;
		an octets;
		V value;
		
			  
		for(int i=0;i<attributes.a_4(); i++){
			org.mozilla.jss.c.a v = (org.mozilla.jss.c.a) attributes.a(i);
			obj = v.b().a(0);
			if (v.a_4().equals(new T(SignatureUtils.strings[27]))){
				value = ((V) org.mozilla.jss.asn1.i.a(V.d(),org.mozilla.jss.asn1.i.a(obj)));
				ret.setProperty(MessageManager.getMessage(SignatureUtils.strings[2]), BinaryUtil.format(value.a_4()));
			}
			else if (v.a_4().equals(new T(SignatureUtils.strings[9]))){
				octets = ((an) org.mozilla.jss.asn1.i.a(an.a_5(),org.mozilla.jss.asn1.i.a(obj)));
				ret.setProperty(MessageManager.getMessage(SignatureUtils.strings[34]), ByteUtil.format(octets.a_4()));
				
			}
			else if (v.a_4().equals(new T(SignatureUtils.strings[5]))) {
				org.mozilla.jss.c.o parsed = (org.mozilla.jss.c.o) org.mozilla.jss.asn1.i.a(org.mozilla.jss.c.o.c(),org.mozilla.jss.asn1.i.a(obj));
				String descr = MessageFormat.format(MessageManager.getMessage(SignatureUtils.strings[21]), parsed.a_4().d(), parsed.b().toString());
				ret.setProperty(MessageManager.getMessage(SignatureUtils.strings[26]),descr);
						
			}
			else ret.setProperty(v.a_4().b(), BinaryUtil.format(org.mozilla.jss.asn1.i.a(obj))); // any other attribute: its encoded value
		
		}

		
        return ret;
	}

	public static org.mozilla.jss.d.a.a findMatchingEntry(ac  PrivateKeySignatureResponse,
			org.mozilla.jss.c.o issuer) throws CodedEngineException
    {
		    
            int i;
            CertificateChoice makedie;
            org.mozilla.jss.d.a.a issuer2;
            org.mozilla.jss.d.a.a matched;
            
            for (i=0; i<PrivateKeySignatureResponse.a_4(); i++) {
                  try {
                      makedie = (CertificateChoice)PrivateKeySignatureResponse.a(i);
                      if (makedie.getType() == 0) {
                          matched = makedie.getCertificate();
                          
                              if (matched
                                      .e()
                                      .d().d()
                                      .equals(issuer.a_4().d())) {
                                  if (!BinaryUtil.areEqual(matched
                                          .e().b().toByteArray(), issuer
                                          .b().toByteArray())) {
                                      continue;
                                  }
                                  
                                       issuer2 = matched;
                                       return issuer2;
                              }

                          }
                  } 
                  catch (InvalidBERException e1) {
                      throw new CodedEngineException(MessageManager.getMessage(SignatureUtils.strings[22])
                              , 1031);
                  }
              
              }
            throw new CodedEngineException(MessageManager.getMessage(SignatureUtils.strings[6]), 1032);
    }

    public static void printDigests(byte[] data, boolean isb64) {
        /* Prints the digests of the data,
         * in Base64 or as hex
         * */
        
        try 
        {
           PublicProvider cr = new PublicProvider();
           byte[] bin = cr.hashMessage(data, SupportedDigestAlgorithm.SHA1);
           if (isb64)  System.out.println(strings[36] +cr.binToB64(bin));
           else        System.out.println(SignatureUtils.strings[13] + ByteArrayUtil.toHexString(bin));
           bin = cr.hashMessage(data, SupportedDigestAlgorithm.SHA224);
           if (isb64)  System.out.println(strings[37] +cr.binToB64(bin));
           else        System.out.println(SignatureUtils.strings[3] + ByteArrayUtil.toHexString(bin));
           bin = cr.hashMessage(data, SupportedDigestAlgorithm.SHA256);
           if (isb64) System.out.println(strings[18] +cr.binToB64(bin));
           else       System.out.println(SignatureUtils.strings[16] + ByteArrayUtil.toHexString(bin));
           bin = cr.hashMessage(data, SupportedDigestAlgorithm.SHA384);
           if (isb64) System.out.println(strings[31] +cr.binToB64(bin));
           else       System.out.println(SignatureUtils.strings[24] + ByteArrayUtil.toHexString(bin));
           bin = cr.hashMessage(data, SupportedDigestAlgorithm.SHA512);
           if (isb64) System.out.println(strings[1] +cr.binToB64(bin));
           else       System.out.println(SignatureUtils.strings[15] + ByteArrayUtil.toHexString(bin));
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
    }
    
    public static void printCanonicalForms(Node data, boolean isb64)
    {
       /* Prints the digests of the node as it is
        * and of each of its canonical forms
        * */
        
        try
        {
            System.out.println(strings[23]);
            printDigests(NodeSerializer.toBytes(data), isb64);
            String intermediate = XmlCanonicalizer.canonicalize(CanonicalizationMethod.C14N_OMMIT_COMMENTS, data);
            System.out.println(strings[4]);
            printDigests(intermediate.getBytes(strings[17]), isb64);
            intermediate = XmlCanonicalizer.canonicalize(CanonicalizationMethod.C14N_WITH_COMMENTS, data);
            System.out.println(strings[35]);
            printDigests(intermediate.getBytes(strings[32]),isb64);
            intermediate = XmlCanonicalizer.canonicalize(CanonicalizationMethod.C14N_EXC_OMMIT_COMMENTS, data);
            System.out.println(strings[8]);
            printDigests(intermediate.getBytes(strings[32]),isb64);
            intermediate = XmlCanonicalizer.canonicalize(CanonicalizationMethod.C14N_EXC_WITH_COMMENTS, data);
            System.out.println(strings[14]);
            printDigests(intermediate.getBytes(strings[32]),isb64);
            
            intermediate = XmlCanonicalizer.canonicalize(CanonicalizationMethod.C14N11_OMMIT_COMMENTS, data);
            System.out.println(strings[7]);
            printDigests(intermediate.getBytes(strings[32]),
                    isb64);
            
            intermediate = XmlCanonicalizer.canonicalize(CanonicalizationMethod.C14N11_WITH_COMMENTS, data);
            System.out.println(strings[0]);
            printDigests(intermediate.getBytes(strings[32]),
                    isb64);
            
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }

    }
    
    private static final String[] strings;
    
    static {
        String[] decoded = new String[38];
        int count = 0;
        // each packed string holds parts, every part after the first prefixed by its length
        String packed = "";
        int packedLength = packed.length();
        int partLength = 73;
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = unmask(packed.substring(pos, pos + partLength), 72);
            pos += partLength;
            if (pos >= packedLength) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = packed.length();
        partLength = 6;
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = unmask(packed.substring(pos, pos + partLength), 91);
            pos += partLength;
            if (pos >= packedLength) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    private static String unmask(String part, int key)
    {
        final int[] mask = {29, 90, 43, 94, 24, 40, 82};
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
}
