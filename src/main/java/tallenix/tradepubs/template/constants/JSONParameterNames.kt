/*
 * Holds the string keys used to read and write JSON name/value pairs, kept as compile-time
 * constants in the companion of JSONParameterNames so callers write JSONParameterNames.sTitle
 * rather than a bare literal. Each constant's value is spelled exactly like its Kotlin name, so a
 * search for either form finds both the declaration and the wire key. The same keys also serve
 * outside JSON: AuctionDetailSheetFragment uses sBidCallerListingURL and sBidCallerAuctionBoardURL
 * as Bundle argument keys, writing them in newInstance and reading them back in onCreate. JSON
 * member names compare exactly, so constants that differ only in prefix or case, such as Email and
 * sEmail or nCRMID and sCRMID, name different members and cannot stand in for one another.
 */
package tallenix.tradepubs.template.constants

// tag::JSON-parameter-names[]
class JSONParameterNames {
    /**
     * A const val inside a companion object becomes a static final String field on
     * JSONParameterNames, and Kotlin inlines each value at every call site. Changing a value
     * therefore takes effect only in code that is recompiled against it. The outer class holds no
     * state and is never needed as an instance; it serves only as the namespace for these keys. A
     * value edited here without the matching change in the JSON it is matched against makes
     * lookups under that key find nothing.
     */
    companion object {

        /**
         * URL link
         */
        const val url = "url"

        //Values are returned as JSON name/value pairs and have been standardized to the following
        /**
         * Title of the section
         */
        const val sSectionHeader = "sSectionHeader"

        /**
         * URL link of the image
         */
        const val sImageURL = "sImageURL"

        /**
         * Thumbnail of the image
         */
        const val sThumbURL = "sThumbURL"

        /**
         * Width of the image
         */
        const val sPictureWidth = "sPictureWidth"

        /**
         * Height of the image
         */
        const val sPictureHeight = "sPictureHeight"

        /**
         * Page number
         */
        const val sPageNumber = "sPageNumber"

        /**
         * Page count
         */
        const val sPageCount = "sPageCount"

        /**
         * Page size
         */
        const val sPageSize = "sPageSize"

        /**
         * sJSONParameters
         */
        const val sJSONParameters = "sJSONParameters"

        /**
         * URL link of the MP4 video file
         */
        const val sMP4URL = "sMP4URL"

        /**
         * Certified Photo URL
         */
        const val sCertifiedPhotoURL = "sCertifiedPhotoURL"

        /**
         * Part number
         */
        const val sPartNumber = "sPartNumber"

        /**
         * HLS URL link of the video file
         */
        const val sHLSURL = "sHLSURL"


        /**
         * domain
         */
        const val domain = "domain"

        /**
         * sName
         */
        const val sName = "sName"

        /**
         * sID
         */
        const val sID = "sID"

        /**
         * shGroupListings
         */
        const val shGroupListings = "shGroupListings"

        /**
         * URL of the auction listing page
         */
        const val sBidCallerListingURL = "sBidCallerListingURL"

        /**
         * URL of the auction board page
         */
        const val sBidCallerAuctionBoardURL = "sBidCallerAuctionBoardURL"

        /**
         * sBidCallerAuctionDate
         */
        const val sBidCallerAuctionDate = "sBidCallerAuctionDate"

        /**
         * sBidCallerURL
         */
        const val sBidCallerURL = "sBidCallerURL"

        /**
         * AuctionInfo
         */
        const val AuctionInfo = "AuctionInfo"

        /**
         * lSecondsRemaining
         */
        const val lSecondsRemaining = "lSecondsRemaining"

        /**
         * nSecondsRemaining
         */
        const val nSecondsRemaining = "nSecondsRemaining"

        /**
         * sEventType
         */
        const val sEventType = "sEventType"

        /**
         * sLiveBiddingOpens
         */
        const val sLiveBiddingOpens = "sLiveBiddingOpens"

        /**
         * LiveBiddingOpenDateAndTime
         */
        const val LiveBiddingOpenDateAndTime = "LiveBiddingOpenDateAndTime"

        /**
         * sProxyBiddingOpens
         */
        const val sProxyBiddingOpens = "sProxyBiddingOpens"

        /**
         * ProxyBiddingOpenDate
         */
        const val ProxyBiddingOpenDate = "ProxyBiddingOpenDate"

        /**
         * sEventID
         */
        const val sEventID = "sEventID"

        /**
         * sSaleEnds
         */
        const val sSaleEnds = "sSaleEnds"

        /**
         * sWebEndDate
         */
        const val sWebEndDate = "sWebEndDate"

        /**
         * sWebsiteURL
         */
        const val sWebsiteURL = "sWebsiteURL"

        /**
         * sAuctionSiteLink
         */
        const val sAuctionSiteLink = "sAuctionSiteLink"

        /**
         * bShowContactLink
         */
        const val bShowContactLink = "bShowContactLink"

        /**
         * sAuctionEndedOnDate
         */
        const val sAuctionEndedOnDate = "sAuctionEndedOnDate"

        /**
         * bDisplaySingleAuctionListings
         */
        const val bDisplaySingleAuctionListings = "bDisplaySingleAuctionListings"

        /**
         * bWarrantyAvailable
         */
        const val bWarrantyAvailable = "bWarrantyAvailable"

        /**
         * IsWarrantyRequest
         */
        const val IsWarrantyRequest = "IsWarrantyRequest"

        /**
         * sSSURL
         */
        const val sSSURL = "sSSURL"

        /**
         * sCarfaxURL
         */
        const val sCarfaxURL = "sCarfaxURL"

        /**
         * sDescription
         */
        const val sDescription = "sDescription"

        /**
         * sLastImport
         */
        const val sLastImport = "sLastImport"

        /**
         * sManufacturer
         */
        const val sManufacturer = "sManufacturer"

        /**
         * sModel
         */
        const val sModel = "sModel"

        /**
         * sCondition
         */
        const val sCondition = "sCondition"

        /**
         * sWidth
         */
        const val sWidth = "sWidth"

        /**
         * sLengthFeet
         */
        const val sLengthFeet = "sLengthFeet"

        /**
         * sLengthInches
         */
        const val sLengthInches = "sLengthInches"

        /**
         * nListingID
         */
        const val nListingID = "nListingID"

        /**
         * lContactCRMID
         */
        const val lContactCRMID = "lContactCRMID"

        /**
         * sTitle
         */
        const val sTitle = "sTitle"

        /**
         * sCity
         */
        const val sCity = "sCity"

        /**
         * sState
         */
        const val sState = "sState"

        /**
         * sZip
         */
        const val sZip = "sZip"

        /**
         * sCurrencyType
         */
        const val sCurrencyType = "sCurrencyType"

        /**
         * sInputCurrencyCode
         */
        const val sInputCurrencyCode = "sInputCurrencyCode"

        /**
         * nCurrentBid
         */
        const val nCurrentBid = "nCurrentBid"

        /**
         * sBidLabel
         */
        const val sBidLabel = "sBidLabel"

        /**
         * nBidIncrement
         */
        const val nBidIncrement = "nBidIncrement"

        /**
         * nUserBid
         */
        const val nUserBid = "nUserBid"

        /**
         * bBidCaller
         */
        const val bBidCaller = "bBidCaller"

        /**
         * bIsAuctionPaused
         */
        const val bIsAuctionPaused = "bIsAuctionPaused"

        /**
         * bOnWatchList
         */
        const val bOnWatchList = "bOnWatchList"

        /**
         * bCanUpdateProxyBid
         */
        const val bCanUpdateProxyBid = "bCanUpdateProxyBid"

        /**
         * bCanDeleteProxyBid
         */
        const val bCanDeleteProxyBid = "bCanDeleteProxyBid"

        /**
         * bBiddingRights
         */
        const val bBiddingRights = "bBiddingRights"

        /**
         * sSellerName
         */
        const val sSellerName = "sSellerName"

        /**
         * sSellerLocation
         */
        const val sSellerLocation = "sSellerLocation"

        /**
         * sLotNumber
         */
        const val sLotNumber = "sLotNumber"

        /**
         * nQuantity
         */
        const val nQuantity = "nQuantity"

        /**
         * nTotalParts
         */
        const val nTotalParts = "nTotalParts"

        /**
         * nPartID
         */
        const val nPartID = "nPartID"

        /**
         * sUserAuctionStatus
         */
        const val sUserAuctionStatus = "sUserAuctionStatus"

        /**
         * nNumberOfBids
         */
        const val nNumberOfBids = "nNumberOfBids"

        /**
         * sPartNumberOnly
         */
        const val sPartNumberOnly = "sPartNumberOnly"

        /**
         * arEquipmentDetails
         */
        const val arEquipmentDetails = "arEquipmentDetails"

        /**
         * sDetailName
         */
        const val sDetailName = "sDetailName"

        /**
         * sDetailValue
         */
        const val sDetailValue = "sDetailValue"

        /**
         * sTranslatedDetailName
         */
        const val sTranslatedDetailName = "sTranslatedDetailName"

        /**
         * sBuyersPremiumPercent
         */
        const val sBuyersPremiumPercent = "sBuyersPremiumPercent"

        /**
         * sBuyersPremiumFixedPrice
         */
        const val sBuyersPremiumFixedPrice = "sBuyersPremiumFixedPrice"

        /**
         * sBuyersPremiumCap
         */
        const val sBuyersPremiumCap = "sBuyersPremiumCap"

        /**
         * sTermsAndCondition
         */
        const val sTermsAndCondition = "sTermsAndCondition"

        /**
         * arSellerDetails
         */
        const val arSellerDetails = "arSellerDetails"

        /**
         * bIsBuyersPremium
         */
        const val bIsBuyersPremium = "bIsBuyersPremium"

        /**
         * lsPictureList
         */
        const val lsPictureList = "lsPictureList"

        /**
         * arPictures
         */
        const val arPictures = "arPictures"

        /**
         * sBaseCategoryID
         */
        const val sBaseCategoryID = "sBaseCategoryID"

        /**
         * sCategoryFilter
         */
        const val sCategoryFilter = "sCategoryFilter"

        /**
         * sEventCategoryIDList
         */
        const val sEventCategoryIDList = "sEventCategoryIDList"

        /**
         * nObjectCategoryID
         */
        const val nObjectCategoryID = "nObjectCategoryID"

        /**
         * sCategoryID
         */
        const val sCategoryID = "sCategoryID"

        /**
         * nCategoryID
         */
        const val nCategoryID = "nCategoryID"

        /**
         * CategoryID
         */
        const val CategoryID = "CategoryID"

        /**
         * sCategoryName
         */
        const val sCategoryName = "sCategoryName"

        /**
         * CategoryGroupSpecs
         */
        const val CategoryGroupSpecs = "CategoryGroupSpecs"

        /**
         * SpecGroupID
         */
        const val SpecGroupID = "SpecGroupID"

        /**
         * GroupName
         */
        const val GroupName = "GroupName"

        /**
         * GroupSortID
         */
        const val GroupSortID = "GroupSortID"

        /**
         * Specs
         */
        const val Specs = "Specs"

        /**
         * SpecField
         */
        const val SpecField = "SpecField"

        /**
         * sModelGroupFilter
         */
        const val sModelGroupFilter = "sModelGroupFilter"

        /**
         * sModelSearchType
         */
        const val sModelSearchType = "sModelSearchType"

        /**
         * sSearchMatchType
         */
        const val sSearchMatchType = "sSearchMatchType"

        /**
         * sForSalePrice
         */
        const val sForSalePrice = "sForSalePrice"

        /**
         * sMSRPPrice
         */
        const val sMSRPPrice = "sMSRPPrice"

        /**
         * sMSRPSavePercentage
         */
        const val sMSRPSavePercentage = "sMSRPSavePercentage"

        /**
         * bIsOnWatchList
         */
        const val bIsOnWatchList = "bIsOnWatchList"

        /**
         * sCRMID
         */
        const val sCRMID = "sCRMID"

        /**
         * sMachineModel
         */
        const val sMachineModel = "sMachineModel"

        /**
         * bIsAttachment
         */
        const val bIsAttachment = "bIsAttachment"

        /**
         * sAttachmentName
         */
        const val sAttachmentName = "sAttachmentName"

        /**
         * FileType
         */
        const val FileType = "FileType"

        /**
         * nRetailSendAMessageGroupID
         */
        const val nRetailSendAMessageGroupID = "nRetailSendAMessageGroupID"

        /**
         * sManufacturerFilter
         */
        const val sManufacturerFilter = "sManufacturerFilter"

        /**
         * sModelFilter
         */
        const val sModelFilter = "sModelFilter"

        /**
         * bSuccess
         */
        const val bSuccess = "bSuccess"

        /**
         * bOfInterest
         */
        const val bOfInterest = "bOfInterest"

        /**
         * nTotalPages
         */
        const val nTotalPages = "nTotalPages"

        /**
         * Retry
         */
        const val Retry = "Retry"

        /**
         * sBidAmount
         */
        const val sBidAmount = "sBidAmount"

        /**
         * nYear
         */
        const val nYear = "nYear"

        /**
         * bMoreRecords
         */
        const val bMoreRecords = "bMoreRecords"

        /**
         * dLiveBiddingOpens
         */
        const val dLiveBiddingOpens = "dLiveBiddingOpens"

        /**
         * dEventEndDate
         */
        const val dEventEndDate = "dEventEndDate"

        /**
         * dProxyBiddingOpens
         */
        const val dProxyBiddingOpens = "dProxyBiddingOpens"

        /**
         * bShowSAM
         */
        const val bShowSAM = "bShowSAM"

        /**
         * bShowVideoChat
         */
        const val bShowVideoChat = "bShowVideoChat"

        /**
         * bLimitAuctionListings
         */
        const val bLimitAuctionListings = "bLimitAuctionListings"

        /**
         * bLogImpression
         */
        const val bLogImpression = "bLogImpression"

        /**
         * nPubTrackingUserID
         */
        const val nPubTrackingUserID = "nPubTrackingUserID"

        /**
         * sCountry
         */
        const val sCountry = "sCountry"

        /**
         * sRegionCountries
         */
        const val sRegionCountries = "sRegionCountries"

        /**
         * sUserAuthID
         */
        const val sUserAuthID = "sUserAuthID"

        /**
         * sUserAuthIDHash
         */
        const val sUserAuthIDHash = "sUserAuthIDHash"

        /**
         * Username
         */
        const val Username = "Username"

        /**
         * Password
         */
        const val Password = "Password"

        /**
         * Company
         */
        const val Company = "Company"

        /**
         * sStreetAddress
         */
        const val sStreetAddress = "sStreetAddress"

        /**
         * PostalCode
         */
        const val PostalCode = "PostalCode"

        /**
         * sMessage
         */
        const val sMessage = "sMessage"

        /**
         * sWidgetURL
         */
        const val sWidgetURL = "sWidgetURL"

        /**
         * FirstName
         */
        const val FirstName = "FirstName"

        /**
         * LastName
         */
        const val LastName = "LastName"

        /**
         * Email
         */
        const val Email = "Email"

        /**
         * Address1
         */
        const val Address1 = "Address1"

        /**
         * Address2
         */
        const val Address2 = "Address2"

        /**
         * City
         */
        const val City = "City"

        /**
         * State
         */
        const val State = "State"

        /**
         * Country
         */
        const val Country = "Country"

        /**
         * Phone
         */
        const val Phone = "Phone"

        /**
         * TimeToCall
         */
        const val TimeToCall = "TimeToCall"

        /**
         * sLanguageID
         */
        const val sLanguageID = "sLanguageID"

        /**
         * GroupType
         */
        const val GroupType = "GroupType"

        /**
         * sHeaderSort
         */
        const val sHeaderSort = "sHeaderSort"

        /**
         * nParentContactID
         */
        const val nParentContactID = "nParentContactID"

        /**
         * sHeaderSortOrder
         */
        const val sHeaderSortOrder = "sHeaderSortOrder"

        /**
         * sGeneralComment
         */
        const val sGeneralComment = "sGeneralComment"

        /**
         * sLanguage
         */
        const val sLanguage = "sLanguage"

        /**
         * sPublishedPhone
         */
        const val sPublishedPhone = "sPublishedPhone"

        /**
         * sFax
         */
        const val sFax = "sFax"

        /**
         * sWebPage
         */
        const val sWebPage = "sWebPage"

        /**
         * arWidgets
         */
        const val arWidgets = "arWidgets"

        /**
         * FeedbackType
         */
        const val FeedbackType = "FeedbackType"

        /**
         * FeedbackSite
         */
        const val FeedbackSite = "FeedbackSite"

        /**
         * FeedbackMessage
         */
        const val FeedbackMessage = "FeedbackMessage"

        /**
         * AppVersion
         */
        const val AppVersion = "AppVersion"

        /**
         * AppBuild
         */
        const val AppBuild = "AppBuild"

        /**
         * OSType
         */
        const val OSType = "OSType"

        /**
         * OSVersion
         */
        const val OSVersion = "OSVersion"

        /**
         * DisplayName
         */
        const val DisplayName = "DisplayName"

        /**
         * AppName
         */
        const val AppName = "AppName"

        /**
         * AppAdditionalDetails
         */
        const val AppAdditionalDetails = "AppAdditionalDetails"

        /**
         * sSortOrder
         */
        const val sSortOrder = "sSortOrder"

        /**
         * sIndustry
         */
        const val sIndustry = "sIndustry"

        /**
         * arInspection
         */
        const val arInspection = "arInspection"

        /**
         * Available
         */
        const val Available = "Available"

        /**
         * bBiddingInputStatusOn
         */
        const val bBiddingInputStatusOn = "bBiddingInputStatusOn"

        /**
         * Return Status of various actions
         */
        const val OK = "OK"

        /**
         * FBMessengerURL
         */
        const val sFBMessengerURL = "sFBMessengerURL"

        /**
         * whatsappURL
         */
        const val sWhatsAppURL = "sWhatsAppURL"

        /**
         * sThumbnailWidth
         */
        const val sThumbnailWidth = "sThumbnailWidth"

        /**
         * sThumbnailHeight
         */
        const val sThumbnailHeight = "sThumbnailHeight"

        /**
         * EventEndDate, ReservePrice and NumberOfBids have no letter prefix. EventEndDate is a
         * different string from dEventEndDate, and NumberOfBids is a different string from
         * nNumberOfBids, so a value stored under one is not found by a lookup with the other.
         */
        const val EventEndDate = "EventEndDate"
        /**
         * ReservePrice has no prefixed form in this set; like every key here, it must match the
         * JSON member name character for character, including its capital letters.
         */
        const val ReservePrice = "ReservePrice"
        /**
         * Reading a count under NumberOfBids when the payload uses nNumberOfBids, or the reverse,
         * finds no member, because the two spellings are separate keys.
         */
        const val NumberOfBids = "NumberOfBids"

        /**
         * nCRMID, sCRMID and lContactCRMID are three distinct strings, so each one addresses its
         * own JSON member. Switching code from one to another changes which field is read or
         * written.
         */
        const val nCRMID = "nCRMID"

        /**
         * sEmail is separate from the unprefixed Email key; the lower-case s and the capital E
         * both count in the comparison.
         */
        const val sEmail = "sEmail" //email
        /**
         * sPhone is likewise distinct from Phone and from sPublishedPhone; each of the three names
         * a different member.
         */
        const val sPhone = "sPhone" //phone

        /**
         * sLatitude and sLongitude are two independent keys. Nothing in this class joins them, so
         * a coordinate read or written through these constants uses both keys separately.
         */
        const val sLatitude = "sLatitude"

        const val sLongitude = "sLongitude"
    }
}
// end::JSON-parameter-names[]
