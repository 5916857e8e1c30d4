/*
 * Builds the backend addresses as static strings when the class is first loaded. The host-level
 * addresses go through local, which can swap their scheme and host for a server given as a system
 * property. Every endpoint after them is baseUrl plus a relative path, joined once during static
 * initialization. Java runs static initializers in textual order, so baseUrl has to stay above the
 * fields that use it. The property must also be set before ApiUrls is first touched, because
 * nothing reads it again afterwards.
 */
package com.pelvavik.newapp.model.constants;

public class ApiUrls {
    /**
     * resListUrl uses a different host from the rest, so it is not built from baseUrl. When the
     * property is set, local still rewrites its host, which sends it to the same server as every
     * other address.
     */
    public static String resListUrl = local("http://log.school-robot.example/ResList/get_list_file.php");
    public static String baseUrl = local("http://edu.school-robot.example/kmsapp/");
    public static String kindphoneUrl = local("http://edu.school-robot.example/kindphone");
    public static String uploadUrl = local("http://edu.school-robot.example/upload");

    /**
     * The four alternates are resolved through local exactly as kindphoneUrl is and start with the
     * same address. They are separate non-final fields, so each can be reassigned on its own.
     */
    public static String kindphoneAltUrl = local("http://edu.school-robot.example/kindphone");
    public static String kindphoneAltUrl2 = local("http://edu.school-robot.example/kindphone");
    public static String kindphoneAltUrl3 = local("http://edu.school-robot.example/kindphone");
    public static String kindphoneAltUrl4 = local("http://edu.school-robot.example/kindphone");

    /**
     * Concatenation happens once, at class initialization, so reassigning the non-final baseUrl
     * later leaves loginUrl and every other derived address pointing at the old base.
     */
    public static String loginUrl = baseUrl + "user/login.do";
    public static String logoutUrl = baseUrl + "user/logout.do";
    public static String palpitationUrl = baseUrl + "user/palpitation.do";
    public static String checkPhoneFirstUrl = baseUrl + "user/check/phone/first.do";
    public static String getAuthCodeUrl = baseUrl + "user/get/authcode.do";
    public static String resetPwdUrl = baseUrl + "user/reset/pwd.do";
    public static String getRactivitysUrl = baseUrl + "home/query/getRactivitys.do";
    public static String addRactivityUrl = baseUrl + "home/add/ractivity.do";
    public static String deleteRactivityUrl = baseUrl + "home/delete/ractivity.do";
    public static String addRecipesUrl = baseUrl + "home/add/recipes.do";
    public static String teacherRecipesUrl = baseUrl + "home/query/teacherRecipes.do";
    public static String parentsRecipesUrl = baseUrl + "home/query/parentsRecipes.do";
    public static String deleteRecipesUrl = baseUrl + "home/delete/recipes.do";
    public static String addInteractiveUrl = baseUrl + "home/add/interactive.do";
    public static String deleteInteractiveUrl = baseUrl + "home/delete/interactive.do";

    public static String teacherInteractiveTaskUrl = baseUrl + "home/query/teacher/interactiveTask.do";
    public static String parentsInteractiveTaskUrl = baseUrl + "home/query/parents/interactiveTask.do";
    public static  String uploadParentsTaskUrl = baseUrl + "/home/add/uploadParentsTask.do";
    public static String parentsFinishedTaskUrl = baseUrl + "home/query/parentsFinishedTask.do";
    public static String finishedInfoUrl = baseUrl + "/home/query/finishedInfo.do";
    public static String allFinishedInfoUrl = baseUrl + "home/query/all/finishedInfo.do";
    public static String notFinishedTaskUrl = baseUrl + "home/query/notFinishedTask.do";
    public static String finishedTaskUrl = baseUrl + "home/query/finishedTask.do";
    public static String attachmentUrl = baseUrl + "home/query/attachment.do";
    public static String pciDetailUrl = baseUrl + "home/query/pci/detail.do";

    public static String updateHeadImgUrl = baseUrl + "user/update/headimg.do";
    public static String queryRolesUrl = baseUrl + "user/query/roles.do";
    public static String changeRoleUrl = baseUrl + "user/change/role.do";
    public static String updatePwdUrl = baseUrl + "user/update/pwd.do";
    public static String updateInformUrl = baseUrl + "user/update/inform.do";
    public static String kindInfoUrl = baseUrl + "home/query/kindInfo.do";
    public static String kindMienUrl = baseUrl + "home/query/kindMien.do";
    /**
     * From here most fields are final and cannot be reassigned. The non-final ones mixed in below,
     * such as bindKindergartenUrl, can be reassigned without affecting any other field.
     */
    public static final String addDynamicUrl = baseUrl + "home/add/dynamic.do";
    public static final String queryDynamicsUrl = baseUrl + "home/query/dynamics.do";
    public static final String recommendsUrl = baseUrl + "home/query/recommends.do";
    public static final String dynamicAttentionsUrl = baseUrl + "home/query/dynamic/attentions.do";
    public static final String queryDynamicUrl = baseUrl + "home/query/dynamic.do";
    public static final String userDetailUrl = baseUrl + "home/query/user/detail.do";
    public static final String userDynamicsUrl = baseUrl + "home/query/user/dynamics.do";
    public static final String userAlbumsUrl = baseUrl + "home/query/user/albums.do";
    public static final String updateBackgroundImgUrl = baseUrl + "user/update/backgroundImg.do";
    public static final String nactivityDetailUrl = baseUrl + "home/query/detail/nactivity.do";
    public static final String kindClassesUrl = baseUrl + "user/query/kind/classes.do";
    public static final String addReportUrl = baseUrl + "home/add/report.do";
    public static final String addUserAttentionUrl = baseUrl + "home/add/user/attention.do";
    public static final String removeUserAttentionUrl = baseUrl + "home/remove/user/attention.do";
    public static final String addEndorseUrl = baseUrl + "home/add/endorse.do";
    public static final String voiceDetailUrl = baseUrl + "/home/query/voice/detail.do";
    public static final String queryNotifyUrl = baseUrl + "home/query/notify.do";
    public static final String playStartUrl = baseUrl + "content/play/start.do";
    public static String bindKindergartenUrl = baseUrl + "terminal/bind/kindergarten.do";
    public static String unbindKindergartenUrl = baseUrl + "terminal/unbind/kindergarten.do";
    public static String queryBindDefaultUrl = baseUrl + "terminal/query/bind/default.do";
    public static String querySwitchablesUrl = baseUrl + "terminal/query/switchables.do";
    public static final String queryModulesUrl = baseUrl + "content/query/modules.do";
    public static final String querySubmodulesUrl = baseUrl + "content/query/submodules.do";
    public static final String queryPlaylistUrl = baseUrl + "content/query/playlist.do";
    public static final String collectKqByTeacherUrl =  baseUrl + "home/query/collect/kqByTeacher.do";
    public static final String collectKidKqByTeacherUrl = baseUrl + "home/query/collect/kidKqByTeacher.do";
    public static final String kidKqByTeacherUrl = baseUrl + "home/query/kidKqByTeacher.do";
    public static final String kidKqByParentsUrl = baseUrl + "home/query/kidKqByParents.do";
    public static final String signInUrl = baseUrl + "home/query/signIn.do";
    public static final String notSignInUrl = baseUrl + "home/query/notSignIn.do";
    public static final String playEndUrl = baseUrl + "content/play/end.do";
    public static final String addVoiceUrl = baseUrl + "home/add/voice.do";
    public static final String advertUrl = baseUrl + "home/query/advert.do";
    public static final String deleteDynamicUrl = baseUrl + "home/delete/dynamic.do";
    public static final String playableIbotnsUrl = baseUrl + "content/query/playable/devices.do";
    public static final String queryNactivityUrl = baseUrl + "home/query/nactivity.do";
    public static final String addNactivityUrl = baseUrl + "home/add/nactivity.do";
    public static final String queryVoiceUrl = baseUrl + "home/query/voice.do";
    public static final String deleteNactivityUrl = baseUrl + "home/delete/nactivity.do";
    public static final String removeEndorseUrl = baseUrl + "home/remove/endorse.do";
    public static final String addCommentUrl = baseUrl + "home/add/comment.do";
    public static final String commentsUrl = baseUrl + "home/query/comments.do";
    public static final String addCommentReplyUrl = baseUrl + "home/add/comment/reply.do";
    public static final String commentReplysUrl = baseUrl + "home/query/comment/replys.do";
    public static final String deleteCommentUrl = baseUrl + "home/delete/comment.do";
    public static final String deleteCommentReplyUrl = baseUrl + "home/delete/comment/reply.do";
    public static final String userFansUrl = baseUrl + "home/query/user/fans.do";
    public static final String userFollowsUrl = baseUrl + "home/query/user/follows.do";
    public static final String inputFaceImgUrl = baseUrl + "user/input/faceimg.do";
    public static final String dynamicReadedUrl = baseUrl + "home/add/dynamic/readed.do";
    public static final String readNotifyUrl = baseUrl + "home/query/voice/readNotiy.do";
    public static final String unreadNotifyRecordUrl = baseUrl + "home/unread/notify/record.do";
    public static final String unreadNotifyContentUrl = baseUrl + "home/unread/notify/content.do";
    public static final String compareVersionUrl = baseUrl + "home/query/compare/version.do";
    public static final String appOrbitLogUrl = baseUrl + "home/add/appOrbit/log.do";

    /**
     * The system property "pelvavik.server" (such as http://127.0.0.1:8123) stands in for the scheme
     * and host of a backend address; without it the address is kept as written.
     */
    public static String local(String url) {
        // The property is read on every call, but every call in this class runs during its static
        // initialization, so a value set after that has no effect on these fields.
        String server = System.getProperty("pelvavik.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
