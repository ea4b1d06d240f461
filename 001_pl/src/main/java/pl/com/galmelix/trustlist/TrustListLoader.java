/*
 * Downloads a root trust status list from a fixed location and builds up a list of trusted signer
 * certificate hashes from the other lists it points to. It accepts the root list only if its
 * signature verifies and the signer hash is among those trusted hashes. Per-name lists are then
 * found through the root list's pointers, downloaded, and checked against the certificates named
 * in the pointer and against their issue and next-update dates. Lists that pass are cached under
 * the upper-cased name. findServiceInfo walks a fetched list to find the service whose certificate
 * issued a given certificate at a given date, and isGrantedService judges that service's type and
 * status. All state is static and shared, so getInstance, or getCurrentList calling it, must load
 * the root list before any lookup works.
 */
package pl.com.galmelix.trustlist;

import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import pl.com.galmelix.cert.VerificationContext;
import pl.com.galmelix.crypto.common.utils.ByteUtil;
import pl.com.galmelix.crypto.common.utils.EngineException;
import pl.com.galmelix.crypto.common.utils.EnvironmentSetup;
import pl.com.galmelix.crypto.common.utils.LoggerRegistry;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.VerifyingResultWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.settings.Settings;
import pl.com.galmelix.localstore.LocalStore;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.TransportException;
import pl.com.galmelix.util.SimpleCache;
import pl.com.galmelix.xml.XMLDecoder;
import pl.com.galmelix.xml.XmlUtil;
import pl.com.galmelix.xml.identity.DigitalId;
import pl.com.galmelix.xml.nodes.AdditionalInformation;
import pl.com.galmelix.xml.nodes.OtherTslPointer;
import pl.com.galmelix.xml.nodes.SchemeInformation;
import pl.com.galmelix.xml.nodes.ServiceDigitalIdentity;
import pl.com.galmelix.xml.nodes.ServiceHistory;
import pl.com.galmelix.xml.nodes.ServiceHistoryInstance;
import pl.com.galmelix.xml.nodes.ServiceInformation;
import pl.com.galmelix.xml.nodes.SupplyPoint;
import pl.com.galmelix.xml.nodes.TrustService;
import pl.com.galmelix.xml.nodes.TrustServiceProvider;
import pl.com.galmelix.xml.nodes.TrustStatusList;

public class TrustListLoader {
   /**
    * Hashes of signer certificates accepted for the root list. The static block seeds them, and
    * loadTrustLists adds the hashes of the pointer found in each verified list. Entries are only
    * ever added, so the same hash may appear more than once; contains checks still behave the
    * same.
    */
   private static List<String> trustedSigners;
   /**
    * Hashes of the identities named in every pointer that fetchList processes, each stored at most
    * once.
    */
   private static List<String> seenCertificates;
   private static LocalStore localStore;
   /**
    * The accepted root list. It is set only when the root signature verifies and its signer hash
    * is trusted; while it is null, getCurrentList triggers a reload.
    */
   private static TrustStatusList currentList;
   /**
    * Language key used to pick localized names and URIs out of the multi-language maps of a list.
    */
   private static String nameKey;
   /**
    * Cache of verified per-name lists, keyed by the upper-cased name so that lookups ignore case.
    */
   static SimpleCache listCache;
   private static TrustListLoader instance;
   private static final String[] strings;

   /**
    * The given store always replaces the shared one, even when the instance already exists, so
    * later root verifications use the most recently passed store. Lists are loaded only when the
    * instance is first created. If loadTrustLists throws, instance is already assigned, so a later
    * call returns it without loading again.
    */
   public static TrustListLoader getInstance(LocalStore store) throws Exception {
      localStore = store;

      try {
         if(instance == null) {
            instance = new TrustListLoader();
            instance.loadTrustLists();
            LoggerRegistry.logMessage(strings[40]);
         }

         return instance;
      } catch (Exception e) {
         // Rethrown unchanged, so callers see the original exception type from loading or parsing.
         throw e;
      }
   }

   /**
    * Downloads and parses the root list first, so that its scheme information URIs are available
    * before its own signature is checked.
    */
   private void loadTrustLists() throws Exception {
      LoggerRegistry.logMessage(MessageFormat.format(MessageManager.getMessage(strings[18]), new Object[]{strings[33]}));
      URI listUri = new URI(strings[38]);
      byte[] listData = DataReader.readData(listUri);
      TrustStatusList list = this.parseList(listData);
      List uris = (List)list.getSchemeInformation().getSchemeInformationUri().getUrisByLanguage().get(nameKey);

      // Walks the URIs from last to first. A list only contributes hashes if its signer is already
      // trusted, so hashes added by a later entry can admit earlier ones. With three URIs, index 2
      // is checked first, and the hashes it adds can let the lists at indexes 1 and 0 be accepted.
      for(int index = uris.size() - 1; index >= 0; --index) {
         // URIs that start with either of two prefixes, or equal one fixed value, are never
         // downloaded.
         if(((String)uris.get(index)).startsWith(strings[16]) || ((String)uris.get(index)).equalsIgnoreCase(strings[34]) || ((String)uris.get(index)).startsWith(strings[12])) {
            continue;
         }

         String message = MessageFormat.format(MessageManager.getMessage(strings[25]), new Object[]{uris.get(index)});
         LoggerRegistry.logMessage(message);
         URI uri = new URI((String)uris.get(index));
         // The download sits outside the try, so a transport failure here ends loadTrustLists
         // instead of skipping the URI.
         byte[] data = DataReader.readData(uri);

         try {
            VerifyingResultWrapper result = TrustListUtils.verifySignature(data, localStore);
            // A result of 0 means the signature verified; any other value takes the failure path
            // below.
            if(result.getResult() == 0) {
               String signerHash = TrustListUtils.getCertificateHash(result.getSigningCertificate());
               // A verified list whose signer is not yet trusted is ignored, but it stays ignored
               // only for this pass of the loop.
               if(trustedSigners.contains(signerHash)) {
                  OtherTslPointer pointer = this.findProviderEntry(this.parseList(data));
                  trustedSigners.addAll(TrustListUtils.getCertificateHashes(pointer));
               }
               continue;
            }

            String failure = MessageFormat.format(MessageManager.getMessage(strings[19]), new Object[]{uris.get(index)});
            LoggerRegistry.logMessage(failure);
            // The exception thrown here is caught just below, so a failed verification only logs
            // the failure and the loop moves on to the next URI.
            throw new EngineException(strings[4]);
         } catch (Exception e) {
            // a list that cannot be verified is skipped
         }
      }

      // The root list is verified last, after the trusted hashes have been extended by all the
      // lists it points to.
      VerifyingResultWrapper listResult = TrustListUtils.verifySignature(listData, localStore);
      if(listResult.getResult() == 0) {
         String signerHash = TrustListUtils.getCertificateHash(listResult.getSigningCertificate());
         // If the root verifies but its signer is not trusted, currentList keeps its old value and
         // no exception is raised.
         if(trustedSigners.contains(signerHash)) {
            currentList = list;
         }
      } else {
         String failure = MessageFormat.format(MessageManager.getMessage(strings[21]), new Object[]{strings[38]});
         LoggerRegistry.logMessage(failure);
         // Only a root list whose signature fails to verify makes loading fail.
         throw new EngineException(strings[0]);
      }
   }

   /**
    * Reads two name values from the certificate and uses the second to select the list through
    * fetchList. It returns null when that value is null, or when any step throws; in the second
    * case both values are logged.
    */
   public TrustStatusList findListByCertificate(org.mozilla.jss.d.a.a certificate) {
      String issuer = "";
      String territory = null;

      try {
         issuer = certificate.e().d().g();
         territory = certificate.e().d().n();
         if(territory == null) {
            return null;
         }

         TrustStatusList list = this.fetchList(territory);
         return list != null?list:null;
      } catch (Exception e) {
         LoggerRegistry.logMessage(strings[30] + territory + strings[13] + issuer);
         return null;
      }
   }

   /**
    * A null name returns null without any lookup. Any exception from fetchList, including the one
    * for a name with no matching pointer, is printed and logged and then turned into null.
    */
   public TrustStatusList getTrustedList(String name) {
      try {
         if(name == null) {
            return null;
         } else {
            TrustStatusList list = this.fetchList(name);
            return list != null?list:null;
         }
      } catch (Exception e) {
         e.printStackTrace();
         LoggerRegistry.logMessage(strings[14] + name);
         return null;
      }
   }

   /**
    * Falls back to a name taken from the certificate when issuerName is null, so at least one of
    * the two must be non-null; date must also be non-null. Providers and services are searched in
    * list order and the first match wins. A match needs the decoded service certificate to agree
    * with issuerName on either of two name values, ignoring case. When certificate is given, it
    * must also be issued by that service certificate.
    */
   public TrustServiceInfo findServiceInfo(TrustStatusList list, org.mozilla.jss.d.c.l issuerName, org.mozilla.jss.d.a.a certificate, Date date) throws Exception {
      if(issuerName == null) {
         issuerName = certificate.e().d();
      }

      LoggerRegistry.logMessage(MessageFormat.format(MessageManager.getMessage(strings[29]), new Object[]{issuerName.e(), date.toGMTString()}));
      int providerIndex = -1;
      int serviceIndex = -1;
      int historyIndex = -1;
      boolean currentInformation = false;
      String subjectName = null;
      ArrayList providers = list.getProviderList().getProviders();
      int providerPosition = 0;

      while(providerPosition < providers.size()) {
         ArrayList services = ((TrustServiceProvider)providers.get(providerPosition)).getServices().getServiceList();

         for(int servicePosition = 0; servicePosition < services.size(); ++servicePosition) {
            TrustService service = (TrustService)services.get(servicePosition);
            Date statusStart = TrustListUtils.parseDate(service.getServiceInformation().getStatusStartingTime().getValue());
            // The comparison is strict, so a service whose status started exactly at date is
            // handled by the history branch.
            if(statusStart.before(date)) {
               org.mozilla.jss.d.a.a serviceCertificate = TrustListUtils.decodeCertificate(service.getServiceInformation().getDigitalIdentity().getDigitalId());
               if(serviceCertificate != null && (serviceCertificate.e().g().g().equalsIgnoreCase(issuerName.g()) || serviceCertificate.e().g().e().equalsIgnoreCase(issuerName.e()))) {
                  // A name match without issuance only logs a message and the search continues
                  // with the next service.
                  if(certificate != null && VerificationContext.isIssuedBy(certificate, serviceCertificate)) {
                     providerIndex = providerPosition;
                     serviceIndex = servicePosition;
                     currentInformation = true;
                     subjectName = serviceCertificate.e().g().g();
                     LoggerRegistry.logMessage(strings[17] + subjectName);
                     break;
                  }

                  // With no certificate to check, a name match alone is enough to select the
                  // service.
                  if(certificate == null) {
                     providerIndex = providerPosition;
                     serviceIndex = servicePosition;
                     currentInformation = true;
                     subjectName = serviceCertificate.e().g().g();
                     LoggerRegistry.logMessage(strings[1] + subjectName);
                     break;
                  }

                  LoggerRegistry.logMessage(strings[26] + subjectName);
               }
            } else {
               // History is consulted only when the current status starts at or after date, so a
               // service that was already in its current status at date never has its history
               // checked.
               ServiceHistory history = service.getServiceHistory();
               if(history != null) {
                  ArrayList instances = history.getInstances();
                  Date latestStart = null;

                  for(int instancePosition = 0; instancePosition < instances.size(); ++instancePosition) {
                     Date instanceStart = TrustListUtils.parseDate(((ServiceHistoryInstance)instances.get(instancePosition)).getStatusStartingTime().getValue());
                     // Instances that start at or after date are ignored.
                     if(!instanceStart.before(date)) {
                        continue;
                     }

                     if(latestStart == null) {
                        latestStart = instanceStart;
                     }

                     // only instances that are not older than the latest one seen so far are checked
                     if(instanceStart.before(latestStart)) {
                        continue;
                     }

                     latestStart = instanceStart;
                     if(((ServiceHistoryInstance)instances.get(instancePosition)).getDigitalIdentity() != null) {
                        org.mozilla.jss.d.a.a historyCertificate = TrustListUtils.decodeCertificate(((ServiceHistoryInstance)instances.get(instancePosition)).getDigitalIdentity().getDigitalId());
                        if(historyCertificate != null && (historyCertificate.e().g().g().equalsIgnoreCase(issuerName.g()) || historyCertificate.e().g().e().equalsIgnoreCase(issuerName.e()))) {
                           if(certificate != null && VerificationContext.isIssuedBy(certificate, historyCertificate)) {
                              providerIndex = providerPosition;
                              serviceIndex = servicePosition;
                              currentInformation = false;
                              subjectName = historyCertificate.e().g().e();
                              historyIndex = instancePosition;
                              LoggerRegistry.logMessage(strings[23] + subjectName);
                              // This break leaves only the instance loop; the checks on
                              // subjectName below then end the service and provider loops.
                              break;
                           }

                           if(certificate == null) {
                              providerIndex = providerPosition;
                              serviceIndex = servicePosition;
                              currentInformation = false;
                              subjectName = historyCertificate.e().g().g();
                              historyIndex = instancePosition;
                              LoggerRegistry.logMessage(strings[11] + subjectName);
                              break;
                           }

                           LoggerRegistry.logMessage(strings[15] + subjectName);
                        }
                     }
                  }
               }
            }

            // A non-null subjectName marks a match, because it is assigned only when a service is
            // selected.
            if(subjectName != null) {
               break;
            }
         }

         if(subjectName != null) {
            break;
         }

         ++providerPosition;
      }

      // Both indexes are set together, so either both are -1 and null is returned, or the result
      // is built from the matched provider and service.
      if(providerIndex != -1 && serviceIndex != -1) {
         TrustServiceProvider provider = (TrustServiceProvider)providers.get(providerIndex);
         TrustService service = provider.getServices().getServiceList().get(serviceIndex);
         TrustServiceInfo serviceInfo = new TrustServiceInfo();
         ServiceDetails details = new ServiceDetails();
         serviceInfo.setProviderName(provider.getInformation().getName().getValues().get(nameKey));
         serviceInfo.setProviderTradeName(provider.getInformation().getTradeName().getValues().get(nameKey));
         serviceInfo.setProviderInformationUri(provider.getInformation().getInformationUri().getValues().get(nameKey));
         ServiceInformation information;
         // A current match reads the service's own information. A history match reads the instance
         // at historyIndex and marks the details as historical.
         if(currentInformation) {
            information = service.getServiceInformation();
         } else {
            information = (ServiceInformation)service.getServiceHistory().getInstances().get(historyIndex);
            details.setHistorical(true);
         }

         // The service name is looked up with a different key from nameKey, which the provider
         // fields use.
         details.setServiceName(information.getServiceName().getValues().get(strings[32]));
         details.setServiceType(information.getServiceTypeIdentifier().getValue());
         details.setCertificate(information.getDigitalIdentity().getDigitalId().getCertificateText());
         details.setSubjectName(subjectName);
         details.setServiceStatus(information.getServiceStatus().getValue());
         details.setStatusStartingTime(information.getStatusStartingTime().getValue());
         // Only the first supply point is copied.
         if(information.getSupplyPoints() != null && information.getSupplyPoints().getItems().get(0) != null) {
            details.setSupplyPoint(information.getSupplyPoints().getItems().get(0).getValue());
         }

         details.setExtensions(information.getExtensions());
         serviceInfo.setServiceDetails(details);
         return serviceInfo;
      } else {
         return null;
      }
   }

   /**
    * Copies the scheme information of a list into a TrustListInfo. The distribution point is set
    * only when at least one exists. The next update is always read from the first entry, so that
    * list must not be empty.
    */
   public TrustListInfo buildListInfo(TrustStatusList list) {
      TrustListInfo info = new TrustListInfo();
      SchemeInformation scheme = list.getSchemeInformation();
      info.setVersionIdentifier(scheme.getVersionIdentifier().getValue());
      info.setListIssueDateTime(scheme.getListIssueDateTime());
      if(scheme.getDistributionPoints().size() > 0) {
         info.setDistributionPoint(scheme.getDistributionPoints().get(0));
      }

      info.setNextUpdate(scheme.getNextUpdate().get(0));
      info.setSchemeOperatorName(scheme.getSchemeOperatorName().getValues().get(nameKey));
      info.setSequenceNumber(scheme.getSequenceNumber());
      return info;
   }

   /**
    * Returns true for a national root with RecognisedAtNationalLevel status, or for one of the
    * four qualified service types with Granted status; everything else is false. For example,
    * SvcTypeCAQC with any status other than Granted gives false, and a national root with Granted
    * also gives false.
    */
   public boolean isGrantedService(TrustServiceInfo serviceInfo) {
      ServiceType type = ServiceType.fromValue(serviceInfo.getServiceDetails().getServiceType());
      ServiceStatus status = ServiceStatus.fromValue(serviceInfo.getServiceDetails().getServiceStatus());
      return type == ServiceType.SvcTypeNationalRootQC && status == ServiceStatus.RecognisedAtNationalLevel?true:(type != ServiceType.SvcTypeCAQC && type != ServiceType.SvcTypeCRLQC && type != ServiceType.SvcTypeOCSPQC && type != ServiceType.SvcTypeTSAQTST?false:(status == ServiceStatus.Granted?true:false));
   }

   /**
    * Picks the pointer whose last information entry contains a marker and whose last sidebar text
    * equals name, ignoring case. The entries loop overwrites both texts each time, so only the
    * last non-null value of each counts.
    */
   public static OtherTslPointer findProviderByName(String name) {
      ArrayList pointers;
      try {
         // A failure to load the root list, or a null root list, makes the lookup return null
         // instead of throwing.
         pointers = getCurrentList().getSchemeInformation().getPointersToOtherTsl();
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }

      if(pointers != null) {
         for(int index = 0; index < pointers.size(); ++index) {
            OtherTslPointer pointer = (OtherTslPointer)pointers.get(index);
            String informationText = "";
            String sidebarText = "";
            ArrayList entries = pointer.getAdditionalInformation();

            for(int entryIndex = 0; entryIndex < entries.size(); ++entryIndex) {
               AdditionalInformation entry = (AdditionalInformation)entries.get(entryIndex);
               if(entry.getInformationEntry() != null) {
                  informationText = entry.getInformationEntry().getText();
               }

               if(entry.getSidebar() != null) {
                  sidebarText = entry.getSidebar().getText();
               }
            }

            // indexOf must be greater than 0, so a marker at the very start of the text does not
            // count as a match.
            if(informationText.indexOf(strings[22]) > 0 && sidebarText.equalsIgnoreCase(name)) {
               return pointer;
            }
         }
      }

      return null;
   }

   /**
    * Throws when no pointer matches the name. Otherwise it returns the cached list, a freshly
    * verified list, or null. The pointer lookup always runs, even when the list turns out to be
    * cached.
    */
   private TrustStatusList fetchList(String name) throws Exception {
      OtherTslPointer pointer = findProviderByName(name);
      // Verification uses a new LocalStore on each call, not the shared localStore.
      LocalStore store = new LocalStore();
      if(pointer == null) {
         throw new EngineException(strings[24]);
      } else {
         String location = pointer.getTslLocation();
         List<String> pointerCertificates = new ArrayList<String>();
         // Hashes of the certificates listed in the pointer; the downloaded list's signer must be
         // one of them.
         Iterator identities = pointer.getDigitalIdentities().iterator();

         while(identities.hasNext()) {
            ServiceDigitalIdentity identity = (ServiceDigitalIdentity)identities.next();
            DigitalId digitalId = identity.getDigitalId();
            if(digitalId != null) {
               String identityHash = TrustListUtils.getIdentityHash(digitalId);
               pointerCertificates.add(identityHash);
               if(!seenCertificates.contains(identityHash)) {
                  seenCertificates.add(identityHash);
               }
            }
         }

         String description = name + strings[35] + location;
         String message = MessageFormat.format(MessageManager.getMessage(strings[25]), new Object[]{description});
         LoggerRegistry.logMessage(message);
         Object cached = listCache.get(name.toUpperCase());

         // Only a cache miss downloads the list. A list that fails a check is not cached, so the
         // next call for the same name downloads it again.
         if(cached == null) {
            byte[] data = DataReader.readData(new URI(location));
            String downloadMessage = MessageFormat.format(MessageManager.getMessage(strings[27]), new Object[]{location});
            LoggerRegistry.logMessage(downloadMessage);
            VerifyingResultWrapper result = TrustListUtils.verifySignature(data, store);
            if(result.getResult() == 0) {
               String signerHash = TrustListUtils.getCertificateHash(result.getSigningCertificate());
               KeyCertInfo certInfo = new KeyCertInfo();
               certInfo.setCert(result.getSigningCertificate().a_4());
               // The list is parsed and checked for date validity only after its signer hash is
               // found among the pointer's certificates.
               if(pointerCertificates.contains(signerHash)) {
                  TrustStatusList parsed = this.parseList(data);
                  if(this.isListValid(parsed)) {
                     listCache.put(name.toUpperCase(), parsed);
                     return parsed;
                  }
               }

               return null;
            }

            downloadMessage = MessageFormat.format(MessageManager.getMessage(strings[21]), new Object[]{result.getFailureMessage()});
            LoggerRegistry.logMessage(downloadMessage);
            return null;
         } else {
            return (TrustStatusList)cached;
         }
      }
   }

   /**
    * A list is valid when its issue date is not in the future and its first next-update time is
    * not in the past. A missing next update is accepted, and any parse error makes the list
    * invalid. A list issued yesterday with next update tomorrow passes; one whose next update was
    * an hour ago fails.
    */
   private boolean isListValid(TrustStatusList list) {
      SchemeInformation scheme = list.getSchemeInformation();

      try {
         Date issueDate = ByteUtil.parseDate(scheme.getListIssueDateTime());
         Date nextUpdate = null;
         ArrayList nextUpdates = scheme.getNextUpdate();
         if(nextUpdates != null && nextUpdates.size() > 0) {
            nextUpdate = ByteUtil.parseDate((String)nextUpdates.get(0));
         }

         if(issueDate.after(new Date())) {
            return false;
         } else {
            return nextUpdate != null && nextUpdate.before(new Date())?false:true;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   /**
    * Fetches every list whose pointer text contains a second marker, using the last sidebar text
    * as the name. The returned lists are discarded, so the effect is to fill listCache. Only
    * TransportException is caught; any other failure stops the loop and propagates.
    */
   public void refreshProviders() throws Exception {
      ArrayList pointers = getCurrentList().getSchemeInformation().getPointersToOtherTsl();

      for(int index = 0; index < pointers.size(); ++index) {
         OtherTslPointer pointer = (OtherTslPointer)pointers.get(index);
         String informationText = "";
         String sidebarText = "";
         ArrayList entries = pointer.getAdditionalInformation();

         for(int entryIndex = 0; entryIndex < entries.size(); ++entryIndex) {
            AdditionalInformation entry = (AdditionalInformation)entries.get(entryIndex);
            if(entry.getSidebar() != null) {
               sidebarText = entry.getSidebar().getText();
            }

            if(entry.getInformationEntry() != null) {
               informationText = entry.getInformationEntry().getText();
            }
         }

         if(informationText.indexOf(strings[10]) > 0) {
            try {
               // instance is non-null here, because getCurrentList above runs getInstance whenever
               // the root list is missing.
               instance.fetchList(sidebarText);
            } catch (TransportException e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * The raw bytes pass through XMLDecoder before the result is parsed as a document into a
    * TrustStatusList.
    */
   private TrustStatusList parseList(byte[] data) throws Exception {
      XMLDecoder decoder = new XMLDecoder();
      byte[] decoded = decoder.decode(data);
      return TrustStatusList.fromDocument(XmlUtil.parseDocumentQuietly(decoded));
   }

   /**
    * Returns the first pointer that has any entry whose sidebar text equals a fixed value,
    * ignoring case, or null when none does. Pointers without additional information are skipped.
    */
   private OtherTslPointer findProviderEntry(TrustStatusList list) {
      List pointers = list.getSchemeInformation().getPointersToOtherTsl();

      for(Object item : pointers) {
         OtherTslPointer pointer = (OtherTslPointer)item;
         if(pointer.getAdditionalInformation() == null) {
            continue;
         }

         for(Object entryItem : pointer.getAdditionalInformation()) {
            AdditionalInformation entry = (AdditionalInformation)entryItem;
            if(entry.getSidebar() != null && entry.getSidebar().getText().equalsIgnoreCase(strings[31])) {
               return pointer;
            }
         }
      }

      return null;
   }

   /**
    * When no root list is held, loadTrustLists is called explicitly after getInstance. On a fresh
    * start, getInstance has already loaded once, so loading runs twice. The result can still be
    * null if the root signer is not trusted.
    */
   private static TrustStatusList getCurrentList() throws Exception {
      if(currentList == null) {
         if(localStore == null) {
            getInstance(new LocalStore()).loadTrustLists();
         } else {
            getInstance(localStore).loadTrustLists();
         }
      }

      return currentList;
   }

   /**
    * Prepares the environment, reads the global settings from a file decoded with a named charset,
    * and loads the trust lists using the local store from those settings.
    */
   public static void main(String[] args) throws Exception {
      EnvironmentSetup.initialize();
      byte[] settingsData = DataReader.readFromFile(strings[7]);
      String settings = new String(settingsData, strings[2]);
      LocalStore store = Settings.readGlobalSettingsFromBuffer(settings).getLocalStore();
      getInstance(store);
      System.out.println(strings[9]);
   }

   static {
      // decodes the string table used by this class
      String[] decoded = new String[41];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = '\u0014';
      int offset = -1;
      int mask = 108;
      boolean lastBlock = false;

      while(true) {
         offset++;
         char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
         int position = 0;

         do {
            int cycle;
            switch(position % 7) {
            case 0:
               cycle = 66;
               break;
            case 1:
               cycle = 119;
               break;
            case 2:
               cycle = 18;
               break;
            case 3:
               cycle = 54;
               break;
            case 4:
               cycle = 30;
               break;
            case 5:
               cycle = 116;
               break;
            default:
               cycle = 6;
            }

            chars[position] = (char)(chars[position] ^ (mask ^ cycle));
            position++;
         } while(position < chars.length);

         decoded[count++] = (new String(chars)).intern();
         offset += chunkLength;
         if(offset < dataLength) {
            chunkLength = data.charAt(offset);
            continue;
         }

         if(lastBlock) {
            break;
         }

         data = "";
         dataLength = data.length();
         chunkLength = ',';
         offset = -1;
         mask = 65;
         lastBlock = true;
      }

      // The table is assigned before the fields below, because seeding the signer hashes and
      // nameKey reads from it.
      strings = decoded;
      trustedSigners = new ArrayList();
      seenCertificates = new ArrayList();
      // Seeds trustedSigners with the hashes accepted before any list has been read;
      // loadTrustLists extends this set.
      trustedSigners.add(strings[5]);
      trustedSigners.add(strings[3]);
      trustedSigners.add(strings[37]);
      trustedSigners.add(strings[20]);
      trustedSigners.add(strings[36]);
      trustedSigners.add(strings[39]);
      trustedSigners.add(strings[8]);
      trustedSigners.add(strings[6]);
      // The shared state starts out empty, so nothing is loaded until getInstance or
      // getCurrentList runs.
      localStore = null;
      currentList = null;
      nameKey = strings[28];
      listCache = new SimpleCache(100, 21600000L);
      instance = null;
   }
}
