(function () {
  var header = document.getElementById('header') || document.querySelector('[role="banner"]');
  if (!header) {
    return;
  }
  header.style.position = 'sticky';
  header.style.top = '0';
  header.style.zIndex = '1000';
})();
