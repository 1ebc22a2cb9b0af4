(function () {
  function hideAds() {
    var posts = document.querySelectorAll('article, [role="article"]');
    for (var i = 0; i < posts.length; i++) {
      if (/\bSponsored\b/.test(posts[i].innerText || '')) {
        posts[i].style.display = 'none';
      }
    }
  }
  hideAds();
  new MutationObserver(hideAds).observe(document.body, {childList: true, subtree: true});
})();
