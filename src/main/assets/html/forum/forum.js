// Redraws a post's like and thank frame (called by the app after a like, unlike or thank).
function updateSocialFrame(id, html) {
    document.getElementById(id).innerHTML = html;
}
