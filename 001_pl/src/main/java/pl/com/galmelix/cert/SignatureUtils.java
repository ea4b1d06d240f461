/*
 * Decodes DER-encoded extension values into lists of strings, assembles request-info and
 * three-part SEQUENCE structures with the JSS ASN.1 classes, turns an attribute set into
 * Properties, picks one certificate out of a SET, and prints message digests of raw bytes and of
 * XML nodes in several canonical forms. The three extension readers share one pattern: compare the
 * extension identifier with a table entry, decode the value with a SEQUENCE OF template, walk the
 * elements and keep the IA5String values of names of type 6. Every identifier, label and charset
 * name comes from the private strings table, which the static initializer fills once when the
 * class loads.
 */
package pl.com.galmelix.cert;

import java.io.ByteArrayInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.BIT_STRING;
import org.mozilla.jss.asn1.CHOICE;
import org.mozilla.jss.asn1.EXPLICIT;
import org.mozilla.jss.asn1.GeneralizedTime;
import org.mozilla.jss.asn1.IA5String;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.pkcs10.CertificationRequestInfo;
import org.mozilla.jss.pkix.cert.Extension;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;
import org.mozilla.jss.pkix.primitive.RDN;
import org.mozilla.jss.pkix.primitive.SubjectPublicKeyInfo;
import org.w3c.dom.Node;

import pl.com.galmelix.asn1.CertificateChoices;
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
	/**
	 * Returns an empty list when the extension identifier differs from strings[20]. Otherwise each
	 * inner pair whose identifier matches strings[25] adds the IA5String value of its name, but
	 * only when the name's type is 6. Pairs with other identifiers or other name types are
	 * skipped.
	 */
	public static List<String> readAttributeValues(Extension attr)
	{
		List<String> encoded;
		// Describes one inner pair, an object identifier followed by a name; the SEQUENCE OF
		// template below wraps it so the whole extension value decodes in one call.
		SEQUENCE.Template template = new SEQUENCE.Template();
		template.addElement(OBJECT_IDENTIFIER.getTemplate());
		template.addElement(GeneralName.getTemplate());
		
		encoded = new ArrayList<String>();
		if (attr.getExtnId().toDottedString().equals(SignatureUtils.strings[20]))
		{
			try 
			{
				SEQUENCE.OF_Template dec = new SEQUENCE.OF_Template(template);
				SEQUENCE video;
				ASN1Value obj;
				
				// The raw octets of the extension value are decoded directly, so a malformed value
				// throws and lands in the catch with the list filled only so far.
				video = (SEQUENCE)dec.decode(new ByteArrayInputStream(attr.getExtnValue().toByteArray()));
				for(int i=0; i < video.size(); i++)
				{
					SEQUENCE mjm = (SEQUENCE)video.elementAt(i);
					OBJECT_IDENTIFIER header = (OBJECT_IDENTIFIER) mjm.elementAt(0);
					
					// A missing first element skips the pair instead of failing the whole decode.
					if ( (null == header) || !header.toDottedString().equalsIgnoreCase(SignatureUtils.strings[25]) )
						continue;
					obj = mjm.elementAt(1);
					
					GeneralName name = (GeneralName) obj;
					
					// The value of a type-6 name is cast to IA5String, so a value of any other
					// class throws ClassCastException and ends the loop through the catch.
					if (name.getType()==6) {
						
					    encoded.add( ((IA5String)name.getValue()).toString());
					}
				}
			}
			catch (Exception e)
			{
			    // The trace is printed and the method falls through, so callers get the names
			    // gathered before the failure and cannot tell a decoding error from an extension
			    // with no matches.
			    e.printStackTrace();
			}
		}
		
		        
		return encoded;	
	}
	
	/**
	 * Same walk as readAttributeValues, but gated on strings[33] for the extension identifier and
	 * strings[30] for the inner identifier.
	 */
	public static List<String> readExtensionValues(Extension attr)
	{
		List<String> encoded;
		SEQUENCE.Template template = new SEQUENCE.Template();
		template.addElement(OBJECT_IDENTIFIER.getTemplate());
		template.addElement(GeneralName.getTemplate());
		
		encoded = new ArrayList<String>();
		if (attr.getExtnId().toDottedString().equals(SignatureUtils.strings[33]))
		{
			try 
			{
				SEQUENCE.OF_Template dec = new SEQUENCE.OF_Template(template);
				SEQUENCE video;
				ASN1Value obj;
				
				video = (SEQUENCE)dec.decode(new ByteArrayInputStream(attr.getExtnValue().toByteArray()));
				for(int i=0; i < video.size(); i++)
				{
					SEQUENCE mjm = (SEQUENCE)video.elementAt(i);
					OBJECT_IDENTIFIER header = (OBJECT_IDENTIFIER) mjm.elementAt(0);
					
					if ( (null == header) || !header.toDottedString().equalsIgnoreCase(SignatureUtils.strings[30]) )
						continue;
					obj = mjm.elementAt(1);
					

					GeneralName name = (GeneralName) obj;
					
					if (name.getType()==6) {
						
					    encoded.add( ((IA5String)name.getValue()).toString());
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
	
	/**
	 * Decodes the value as a SEQUENCE OF entries, each with three optional explicitly tagged
	 * fields. Only field [0] is read: a CHOICE between [0] a list of names and [1] an RDN, and
	 * only the list branch adds the IA5String values of its type-6 names.
	 */
	public static List<String> readChainNames(Extension attr)
	{
		List<String> encoded;


		encoded = new ArrayList<String>();
		if (attr.getExtnId().toDottedString().equals(SignatureUtils.strings[11]))
		{
			try 
			{
				SEQUENCE.OF_Template orig = new SEQUENCE.OF_Template(GeneralName.getTemplate());
				CHOICE.Template atttspecs = new CHOICE.Template();
				atttspecs.addElement( Tag.get(0L), orig );
				atttspecs.addElement( Tag.get(1L), new RDN.Template() );
				
				SEQUENCE.Template template = new SEQUENCE.Template();
				EXPLICIT.Template od1; 
				// The CHOICE is wrapped in an explicit [0] tag, so the decoded element is an
				// EXPLICIT whose content is the CHOICE.
				od1 = new EXPLICIT.Template( new Tag(0L), atttspecs ); 
				template.addOptionalElement(od1);
				
				EXPLICIT.Template tch;
				// Fields [1] and [2] use ANY, so their contents are accepted without being
				// interpreted.
				tch = new EXPLICIT.Template( new Tag(1L), ANY.getTemplate() );
				template.addOptionalElement(tch);
				
				EXPLICIT.Template tchptr = new EXPLICIT.Template( new Tag(2L), ANY.getTemplate() );
				template.addOptionalElement(tchptr);
				
				SEQUENCE video;
				
				video = (SEQUENCE)(new SEQUENCE.OF_Template(template) ).decode(new ByteArrayInputStream(attr.getExtnValue().toByteArray()));
				for(int i=0; i < video.size(); i++)
				{
					SEQUENCE mjm = (SEQUENCE)video.elementAt(i);
					
					EXPLICIT authdesc = (EXPLICIT)mjm.elementWithTag(new Tag(0L)); 
					CHOICE gnames = (CHOICE)authdesc.getContent();
					// The tag number of the CHOICE says which branch was decoded: 0 for the name
					// list, 1 for the RDN, which is ignored.
					long index = gnames.getTag().getNum();
				
					if ( index==0) {
						// tag 0 holds a sequence of names
						SEQUENCE names = (SEQUENCE)gnames.getValue();
						GeneralName o;

						for (int i1=0; i1<names.size(); i1++) {
							o = (GeneralName)names.elementAt(i1);
							if ( o.getType() ==6) {
								encoded.add(((IA5String)o.getValue()).toString());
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
		
		        
		// With two or more names whose first starts with strings[12], the order is flipped, e.g.
		// [a, b, c] becomes [c, b, a]; a single name or an empty list is returned as it is.
		if (encoded.size() > 1 && encoded.get(0).startsWith(SignatureUtils.strings[12])) {
		    Collections.reverse(encoded);
		}
		return encoded;	
	}
	
	/*
	 * Builds a sequence of the given structure, an identifier without
	 * parameters and the input data.
	 */
	public static SEQUENCE buildSignedPart(CertificationRequestInfo sigAlgorithm, byte[] inputData){
	    
	    BIT_STRING signedElement;
        
        
        // The second argument is the count of unused bits, 0 here, so every bit of inputData
        // counts.
        signedElement = new BIT_STRING(inputData,0);
        final SEQUENCE signedPart1 = new SEQUENCE();

        // The element order is fixed: the given structure, the algorithm identifier from
        // strings[29] with absent parameters, then the bit string.
        signedPart1.addElement(sigAlgorithm);
        signedPart1.addElement(new AlgorithmIdentifier(new OBJECT_IDENTIFIER(SignatureUtils.strings[29]), null));
        signedPart1.addElement(signedElement);
        
        return signedPart1;
	}
	
	/**
	 * Same three-element layout as buildSignedPart, but the algorithm identifier comes from
	 * strings[10].
	 */
	public static SEQUENCE buildEncryptedPart(CertificationRequestInfo encAlgorithm, byte[] encdata){
	    
	    BIT_STRING encelement;
	    
	    
	    encelement = new BIT_STRING(encdata,0);
	    

        final SEQUENCE encPart1 = new SEQUENCE();
        
        encPart1.addElement(encAlgorithm);
        encPart1.addElement(new AlgorithmIdentifier(new OBJECT_IDENTIFIER(SignatureUtils.strings[10]), null)); 
        encPart1.addElement(encelement);
        
        return encPart1;
	}
	
	
	/*
	 * Builds the structure with version 0; its sequence holds one entry made
	 * of an identifier and a set with the given sequence (or an empty one).
	 * Returns null if building fails.
	 * */
	public static CertificationRequestInfo createSession(SubjectPublicKeyInfo P, org.mozilla.jss.d.c.l key, SEQUENCE signedPart){
	    
	    CertificationRequestInfo result=null;
	    try { 
	        final INTEGER version = new INTEGER(0L);
	        final SET auth = new SET();
	        // A null signedPart is replaced by an empty SEQUENCE, so the SET holds exactly one
	        // element in every case.
	        if (signedPart == null) {
	            signedPart = new SEQUENCE();
	        }
	        auth.addElement(signedPart);
	        
	        final SEQUENCE signedContent = new SEQUENCE();
	        // This overload uses strings[19] as the attribute identifier, while the PublicKeyInfo
	        // overload uses strings[28].
	        signedContent.addElement(new OBJECT_IDENTIFIER(SignatureUtils.strings[19]));
	        signedContent.addElement(auth);
	        
	        final SEQUENCE attributes = new SEQUENCE();
	        attributes.addElement(signedContent);
	        
	        result = new CertificationRequestInfo(version, key, P, attributes);
	    }
	    catch (Exception e) {
	        // On failure the trace is printed and null is returned, so callers must check the
	        // result.
	        e.printStackTrace();
	    }
		
		return result;
	}
	
	
	/**
	 * Produces a version-0 request info whose attribute sequence is empty; any exception is
	 * swallowed without output and yields null.
	 */
	public static CertificationRequestInfo createBareSession(SubjectPublicKeyInfo P, org.mozilla.jss.d.c.l key) { 
        CertificationRequestInfo result=null;
        try { 
            final INTEGER version = new INTEGER(0L);
            final SEQUENCE data = new SEQUENCE();
            final SET auth = new SET();
            auth.addElement(data);
            
            final SEQUENCE signedContent = new SEQUENCE();
            signedContent.addElement(new OBJECT_IDENTIFIER(SignatureUtils.strings[28]));
            signedContent.addElement(auth);
            // the sequence built above is not used; an empty one is passed on
            new SEQUENCE().addElement(signedContent);
            
            result = new CertificationRequestInfo(version, key, P, new SEQUENCE());
        }
        catch (Exception e) {
            
        }
        
        return result;
	}
	
	/**
	 * Overload for the project's own PublicKeyInfo type, with the same version, SET and attribute
	 * layout as the SubjectPublicKeyInfo variant, but with its identifier taken from strings[28].
	 */
	public static CertificationRequestInfo createSession(PublicKeyInfo P,
            org.mozilla.jss.d.c.l key, SEQUENCE signedPart)
	{
	    
	    CertificationRequestInfo result=null;
        try { 
            final INTEGER version = new INTEGER(0L);
            final SET auth = new SET();
            if (signedPart == null) {
                signedPart = new SEQUENCE();
            }
            auth.addElement(signedPart);
            
            final SEQUENCE signedContent = new SEQUENCE();
            signedContent.addElement(new OBJECT_IDENTIFIER(SignatureUtils.strings[28]));
            signedContent.addElement(auth);
            
            final SEQUENCE attributes = new SEQUENCE();
            attributes.addElement(signedContent);
            
            result = new CertificationRequestInfo(version, key, P, attributes);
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
		SET attributes;
		
		
		attributes = attr.h();
		ASN1Value obj;
		GeneralizedTime octets;
		OCTET_STRING value;
		
			  
		// Properties keeps one value per key, so an attribute identifier seen twice keeps only the
		// later value.
		for(int i=0;i<attributes.size(); i++){
			org.mozilla.jss.c.a v = (org.mozilla.jss.c.a) attributes.elementAt(i);
			// Only element 0 of v.b() is read for each attribute.
			obj = v.b().elementAt(0);
			// The value is re-encoded and then decoded with the matching template because it is
			// held as a generic ASN1Value. strings[27] yields an octet string formatted by
			// BinaryUtil, and strings[9] yields a generalized time formatted by ByteUtil.
			if (v.a_4().equals(new OBJECT_IDENTIFIER(SignatureUtils.strings[27]))){
				value = ((OCTET_STRING) ASN1Util.decode(OCTET_STRING.getTemplate(),ASN1Util.encode(obj)));
				ret.setProperty(MessageManager.getMessage(SignatureUtils.strings[2]), BinaryUtil.format(value.toByteArray()));
			}
			else if (v.a_4().equals(new OBJECT_IDENTIFIER(SignatureUtils.strings[9]))){
				octets = ((GeneralizedTime) ASN1Util.decode(GeneralizedTime.getTemplate(),ASN1Util.encode(obj)));
				ret.setProperty(MessageManager.getMessage(SignatureUtils.strings[34]), ByteUtil.format(octets.toDate()));
				
			}
			else if (v.a_4().equals(new OBJECT_IDENTIFIER(SignatureUtils.strings[5]))) {
				org.mozilla.jss.c.o parsed = (org.mozilla.jss.c.o) ASN1Util.decode(org.mozilla.jss.c.o.c(),ASN1Util.encode(obj));
				// The two decoded parts are passed as arguments 0 and 1 of the localized
				// MessageFormat pattern.
				String descr = MessageFormat.format(MessageManager.getMessage(SignatureUtils.strings[21]), parsed.a_4().d(), parsed.b().toString());
				ret.setProperty(MessageManager.getMessage(SignatureUtils.strings[26]),descr);
						
			}
			else ret.setProperty(v.a_4().toDottedString(), BinaryUtil.format(ASN1Util.encode(obj))); // any other attribute: its encoded value
		
		}

		
        return ret;
	}

	/**
	 * Returns the first element of choice type 0 whose certificate passes two checks: the value
	 * reached by e().d().d() equals issuer.a_4().d(), and the bytes from e().b() equal those from
	 * issuer.b(). An element decode error throws code 1031, and no match throws code 1032.
	 */
	public static org.mozilla.jss.d.a.a findMatchingEntry(SET  PrivateKeySignatureResponse,
			org.mozilla.jss.c.o issuer) throws CodedEngineException
    {
		    
            int i;
            CertificateChoices makedie;
            org.mozilla.jss.d.a.a issuer2;
            org.mozilla.jss.d.a.a matched;
            
            for (i=0; i<PrivateKeySignatureResponse.size(); i++) {
                  try {
                      // Only InvalidBERException is caught, so an element that is not a
                      // CertificateChoices throws ClassCastException out of the method.
                      makedie = (CertificateChoices)PrivateKeySignatureResponse.elementAt(i);
                      if (makedie.getType() == 0) {
                          matched = makedie.getCertificate();
                          
                              if (matched
                                      .e()
                                      .d().d()
                                      .equals(issuer.a_4().d())) {
                                  // A match on the first check whose bytes differ moves on to the
                                  // next element instead of failing.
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
           // The digests run in a fixed order, SHA-1, SHA-224, SHA-256, SHA-384 and SHA-512, each
           // printed after a table label that differs between the Base64 and hex forms.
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
           // The first failing digest stops the rest, and the lines already printed stay.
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
            // The plain serialization comes first, then six canonical forms: inclusive 1.0,
            // exclusive and 1.1, each without and then with comments. Each form is printed after
            // its own label line.
            printDigests(NodeSerializer.toBytes(data), isb64);
            String intermediate = XmlCanonicalizer.canonicalize(CanonicalizationMethod.C14N_OMMIT_COMMENTS, data);
            System.out.println(strings[4]);
            // The first canonical form is encoded with the charset named by strings[17] and the
            // later ones with strings[32]. An unknown charset name throws and stops the remaining
            // output.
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
    
    /**
     * Assigned once by the static initializer and final, so the array reference never changes
     * after class loading.
     */
    private static final String[] strings;
    
    static {
        // The table has room for 38 entries, and count runs across both blocks, so the parts of
        // the second block follow those of the first.
        String[] decoded = new String[38];
        int count = 0;
        // each packed string holds parts, every part after the first prefixed by its length
        String packed = "";
        int packedLength = packed.length();
        // The first part length is preset, 73 for this block and 6 for the second. Tracing the
        // first block: pos becomes 0, substring(0, 73) is unmasked with key 72, and pos becomes
        // 73. If that is short of the end, the character at 73 gives the next length, and the
        // increment at the top of the loop steps past it to 74.
        int partLength = 73;
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = unmask(packed.substring(pos, pos + partLength), 72);
            pos += partLength;
            // The loop stops as soon as pos reaches or passes the end of the packed string.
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
            // The second block uses key 91 instead of 72.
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
        // Each character is XORed with key ^ mask[i % 7], so the mask repeats every 7 characters,
        // and applying the same step twice restores the input. For example, with key 72 at i = 9,
        // mask[2] is 43, and 72 ^ 43 = 99 is the value XORed in.
        final int[] mask = {29, 90, 43, 94, 24, 40, 82};
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
            i++;
        } while (i < chars.length);
        // Interning makes equal table entries share one String instance.
        return new String(chars).intern();
    }
    
}
